/*
 * Concatenates a fixed prefix and thirteen Build properties, then returns the MD5 digest of the
 * result as lowercase hex. If hashing fails, it returns the raw concatenation instead. The input
 * depends only on build properties, so repeated calls on one device give the same value.
 */
package com.obbetra.azangoo.util;

import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SUIGenerator {

    // Builds a device identifier from build properties, hashed as MD5 hex
    public static String SUIBuilder() {
        // Each property is appended in its own try block, so one failing read skips only that
        // property; a null property is appended as "null".
        String deviceIds = "";
        try {
            deviceIds = "35110" +
                    Build.BOARD;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.BRAND;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.CPU_ABI;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.DEVICE;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.DISPLAY;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.HOST;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.MODEL;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.ID;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.MANUFACTURER;
        } catch (Exception e) {
        }

        try {
            deviceIds += Build.PRODUCT;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.TAGS;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.TYPE;
        } catch (Exception e) {
        }
        try {
            deviceIds += Build.HARDWARE;
        } catch (Exception e) {
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // Hashes the first length() bytes of the default-charset encoding, which covers the
            // whole string when the property values are ASCII.
            digest.update(deviceIds.getBytes(), 0, deviceIds.length());
            byte[] hash = digest.digest();

            String md5 = new String();
            for (int i = 0; i < hash.length; i++) {
                // Pads bytes below 0x10 with a leading zero, so that 0x0a becomes "0a" and every
                // byte yields two characters, 32 in all.
                if ((0xff & hash[i]) <= 0x0f)
                    md5 += "0";
                md5 += Integer.toHexString((0xFF) & hash[i]);
            }
            return md5;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when hashing throws, for example when MD5 is unavailable and digest stays
        // null.
        return deviceIds;
    }
}

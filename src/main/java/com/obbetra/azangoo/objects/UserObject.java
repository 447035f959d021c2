/*
 * Holds a single package-private String, user, with no accessors.
 */
package com.obbetra.azangoo.objects;

public class UserObject {
    String user;
}

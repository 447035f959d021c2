/*
 * Holds permission name constants as string fields, grouped under a nested permission class.
 */
package com.obbetra.azangoo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obbetra.azangoo.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.example.permission.MAPS_RECEIVE";
    }
}

/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.nortetec.backgroundeditor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.nortetec.backgroundeditor.permission.C2D_MESSAGE";
    }
}

package com.sybetro.line.cards;

/**
 * Custom permission names used by the app.
 */
public final class Permissions {

    /**
     * Custom C2D_MESSAGE permission used for GCM messaging.
     */
    public static final class MessagePermission {
        /**
         * The package name followed by ".permission.C2D_MESSAGE", the form GCM uses for this
         * permission.
         */
        public static final String C2D_MESSAGE = "com.sybetro.line.cards.permission.C2D_MESSAGE";
    }
}

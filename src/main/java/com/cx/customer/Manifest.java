/*
 * Holds the custom permission name string used for JPush messages.
 */
package com.cx.customer;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.cx.customer.permission.JPUSH_MESSAGE";
    }
}

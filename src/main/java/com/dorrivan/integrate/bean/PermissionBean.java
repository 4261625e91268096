/*
 * Stores the three arguments of one onRequestPermissionsResult call so they can be replayed later;
 * toString formats both arrays for logs.
 */
package com.dorrivan.integrate.bean;

import java.util.Arrays;

/**
 * A permission result that arrived before the channel's activity listener existed.
 */
public class PermissionBean {
    public int requestCode;
    public String[] permissions;
    public int[] grantResults;

    public PermissionBean(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        // The arrays are kept by reference, not copied.
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public String toString() {
        return "requestCode=" + requestCode + ", permissions=" + Arrays.toString(permissions)
                + ", grantResults=" + Arrays.toString(grantResults);
    }
}

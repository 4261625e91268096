/*
 * Receives the request code, the permissions and their grant results.
 */
package com.dorrivan.integrate.permission;

/**
 * 权限申请回调
 */
public interface OnPermission {

    void onPermissionResult(int code, String[] permission, int[] grantResults);

}

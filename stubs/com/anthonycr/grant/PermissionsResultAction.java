/*
 * Stand-in for the callback of com.anthonycr.grant, which no registry here serves (see
 * PermissionsManager).
 */
package com.anthonycr.grant;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}

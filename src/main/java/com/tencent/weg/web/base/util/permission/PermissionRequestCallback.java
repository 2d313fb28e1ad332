package com.tencent.weg.web.base.util.permission;

import java.util.ArrayList;

/**
 * The answer to a runtime permission request.
 */
public interface PermissionRequestCallback {
    void onAllGranted();

    void onDenied(ArrayList<String> permissionList);

    /** Some permissions were denied with "don't ask again". */
    void onDeniedForever(ArrayList<String> permissionList);
}

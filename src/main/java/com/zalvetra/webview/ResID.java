/*
 * Resolves a resource identifier from its name, type and package. getIdentifier returns 0 when
 * nothing matches, and in that case the code prints a stack trace naming the resource and ends the
 * process with status -1. A caller therefore never receives 0.
 */
package com.zalvetra.webview;

import android.content.res.Resources;

public class ResID {
    public static int loadIdentifierResource(Resources resources, String resourceName, String resourceType, String pkgName) {
        int result = resources.getIdentifier(resourceName, resourceType, pkgName);
        if (result == 0) {
            Exception exception = new Exception(String.format("Resource %s(type=%s, pkg=%s) is not found", resourceName, resourceType, pkgName));
            exception.printStackTrace();
            System.exit(-1);
        }
        return result;
    }
}

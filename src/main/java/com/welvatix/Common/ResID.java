/*
 * Looks up a resource id by name, type and package; a zero result prints a stack trace and exits
 * the process.
 */
package com.welvatix.Common;

import android.content.res.Resources;

public class ResID {
    public static int loadIdentifierResource(Resources res, String name, String defType, String defPackage) {
        int ID = res.getIdentifier(name, defType, defPackage);
        if (ID == 0) {
            new Exception(String.format("Resource %s(type=%s, pkg=%s) is not found", name, defType, defPackage)).printStackTrace();
            System.exit(-1);
        }
        return ID;
    }
}

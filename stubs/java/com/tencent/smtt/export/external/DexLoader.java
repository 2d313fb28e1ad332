/* Stand-in for the X5 web SDK (the maker's, not served): it hands on to android.webkit. */
package com.tencent.smtt.export.external;

/** The X5 core's class loader; the stand-in loads from the app's own class loader. */
public class DexLoader {
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}

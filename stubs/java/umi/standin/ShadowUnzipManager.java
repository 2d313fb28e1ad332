package umi.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native of umi.unzip.android.unzip_manager (libUMI, not served).
 */
@Implements(className = "umi.unzip.android.unzip_manager")
public class ShadowUnzipManager {
    @Implementation
    protected static String api_get_libs_dir() {
        return UmiEngine.libsDir();
    }
}

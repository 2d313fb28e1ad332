package umi.unzip.android;

/**
 * The unzip task of the update engine (libUMI) unpacks the app's native libraries too.
 */
public class unzip_manager {
    /**
     * The folder the unzip task puts the unpacked native libraries in.
     */
    public static String get_libs_dir() {
        umi.api.load_library();
        return api_get_libs_dir();
    }

    private static native String api_get_libs_dir();
}

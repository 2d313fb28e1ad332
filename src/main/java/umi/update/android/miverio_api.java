/*
 * Loads two native libraries when the class is initialised and exposes two native IPC lock calls.
 * A load failure is logged as fatal and not rethrown.
 */
package umi.update.android;

import umi.utils.log;

public class miverio_api {
    static
    {
        try
        {
            System.loadLibrary("BqCCS");
            System.loadLibrary("UMI");
        }
        catch (Throwable e)
        {
            log.get().fatal("load library UMI failed, {}, {}", e.getClass().getCanonicalName(), e.getMessage());
        }
    }
    static native void api_ipc_lock_for_game();
    static native boolean api_ipc_try_lock_for_updater();
}

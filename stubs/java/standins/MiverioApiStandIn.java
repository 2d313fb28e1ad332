/* Stand-in for the IPC lock natives of umi.update.android.miverio_api (libUMI, absent). */
package standins;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of the lock between the game and the background updater. On a device the game
 * process holds it for its life and the updater's process only tries it; here both sides share one
 * process, so the lock is held from the game's call until reset (a new process, between tests).
 */
@Implements(className = "umi.update.android.miverio_api")
public class MiverioApiStandIn {
    private static volatile boolean heldByGame;

    @Implementation
    protected static void api_ipc_lock_for_game() {
        heldByGame = true;
    }

    @Implementation
    protected static boolean api_ipc_try_lock_for_updater() {
        return !heldByGame;
    }

    public static void reset() {
        heldByGame = false;
    }
}

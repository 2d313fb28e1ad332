/* Stand-in for the native "apollo" library behind com.elriren.apollo.Apollo (the maker's, absent). */
package standins;

import android.app.Activity;
import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow for Apollo's natives: the native side keeps the app status and the network
 * detail state that Java hands it, which a run or test reads back.
 */
@Implements(className = "com.elriren.apollo.Apollo")
public class ApolloStandIn {
    private static volatile int appStatus;
    private static volatile int networkState = -1;

    @Implementation
    protected void setAppStatus(int status) {
        appStatus = status;
    }

    @Implementation
    protected void apolloInit(Object obj, Activity act, Context global, String tomb) {
    }

    @Implementation
    protected void nativePerform(long ladDelegate) {
    }

    @Implementation
    protected void nativeNetworkStateChangeNotify(int netDetailState) {
        networkState = netDetailState;
    }

    /** Last status: 1 start, 2 resume, 3 pause, 4 stop, 5 destroy, 6 restart; 0 before any. */
    public static int appStatus() {
        return appStatus;
    }

    /** Last network detail state notified, -1 before any. */
    public static int networkState() {
        return networkState;
    }
}

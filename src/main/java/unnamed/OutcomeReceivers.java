/*
 * Casts an object to OutcomeReceiver without checking it first.
 */
package unnamed;

import android.os.OutcomeReceiver;

public final class OutcomeReceivers {
    /**
     * Null passes through; any other non-receiver throws ClassCastException.
     */
    public static OutcomeReceiver asOutcomeReceiver(Object receiverObject){
        return (android.os.OutcomeReceiver) receiverObject;
    }
}

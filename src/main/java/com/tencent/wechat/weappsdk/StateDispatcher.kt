/*
 * Chooses between two actions by the ordinal of the AuthState it receives.
 */
package com.tencent.wechat.weappsdk

class StateDispatcher(
    private val ifHigh: () -> Unit,
    private val ifLow: () -> Unit
) : (AuthState) -> Unit {
    override fun invoke(state: AuthState) {
        // states from ordinal 2 on run the first action
        if (state.ordinal >= 2) {
            ifHigh()
        } else {
            // Ordinals 0 and 1 land here, for example ordinal 1 runs ifLow while ordinal 2 runs
            // ifHigh.
            ifLow()
        }
    }
}

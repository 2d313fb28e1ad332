/*
 * Builds the Bluetooth handler for a runtime from the granted scopes. A BluetoothBackgroundHandler
 * with a ScopeListener is made only when scope.bluetooth is granted; scope.bluetoothBackground
 * then only sets the listener's background flag. Otherwise a plain BluetoothHandler is returned.
 */
package com.tencent.wechat.weappsdk

class BluetoothHandlerFactory : HandlerFactory {

    override fun <T : BaseEvent<T>> createHandler(
        owner: ResponseHandler,
        handle: BluetoothContext<T>,
        scopes: ArrayList<ScopeInfo>
    ): BluetoothHandler<T> {
        // The owner must be a RuntimeContext, or the cast throws ClassCastException; reading
        // runtimeLazy.value creates the runtime if it does not yet exist.
        val runtime = (owner as RuntimeContext).runtimeLazy.value as BluetoothRuntime<T>
        val l = scopes.firstOrNull { it.scope == "scope.bluetooth" }
        val lb = scopes.firstOrNull { it.scope == "scope.bluetoothBackground" }
        // The listener only exists when the bluetooth scope is present
        val s = if (l != null) {
            ScopeListener<T>(
                handler = this,
                background = (lb != null)
            )
        } else {
            null
        }
        val f = if (s != null) {
            BluetoothBackgroundHandler(
                context = HostAppInfo.context,
                runtime = runtime,
                callback = handle,
                listener = s
            )
        } else {
            BluetoothHandler(
                context = HostAppInfo.context,
                runtime = runtime,
                callback = handle
            )
        }

        // Reading the lazy value creates the manager before the handler is returned; the value
        // itself is not used.
        ManagerRegistry.managerLazy.value
        return f
    }
}

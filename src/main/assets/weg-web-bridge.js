/* The page side of the WEG web SDK's JS bridge: window.wegWeb. Injected by the SDK into each page. */
(function () {
    if (window.wegWeb && window.wegWeb.handleNativeCallback) {
        console.log("WEG Web JS Bridge is ready");
        return;
    }
    var callbacks = {};
    var listeners = {};
    var nextId = 1;
    var reported = false;

    function invoke(type, func, params, callbackId) {
        window.WEGWebJSBridgeObject.invoke(JSON.stringify({
            call_type: type,
            call_func: func,
            call_params: params || {},
            callbackId: callbackId || ""
        }));
    }

    var wegWeb = {
        /* Calls a native bridge method; callback gets {callbackId, message, data, succeed}. */
        call: function (func, params, callback) {
            var id = String(nextId++);
            if (callback) {
                callbacks[id] = callback;
            }
            invoke("call", func, params, id);
        },
        /* Sends an event to the native side (the game). */
        sendEvent: function (name, params) {
            invoke("event", name, params);
        },
        /* Listens to events the native side sends to the page. */
        on: function (name, listener) {
            (listeners[name] = listeners[name] || []).push(listener);
        },
        off: function (name, listener) {
            listeners[name] = (listeners[name] || []).filter(function (l) { return l !== listener; });
        },
        handleNativeCallback: function (response) {
            var callback = callbacks[response.callbackId];
            delete callbacks[response.callbackId];
            if (callback) {
                callback(response);
            }
        },
        handleNativeEvent: function (name, data) {
            (listeners[name] || []).slice().forEach(function (listener) { listener(data); });
        },
        /* The data the native side injected before the page asked for it, or null. */
        getPreInjectData: function () {
            return window.__preInjectData__ === undefined ? null : window.__preInjectData__;
        },
        /* Reports the page's navigation and resource timing once. */
        reportPerformance: function () {
            if (reported || !window.performance || !performance.timing) {
                return;
            }
            reported = true;
            wegWeb.call("reportPerformance", {data: JSON.parse(JSON.stringify(performance.timing))});
            if (performance.getEntriesByType) {
                wegWeb.call("reportResourcePerformance", {data: performance.getEntriesByType("resource").map(function (e) {
                    return {name: e.name, initiatorType: e.initiatorType, duration: e.duration, transferSize: e.transferSize || 0};
                })});
            }
        }
    };
    window.wegWeb = wegWeb;

    /* loadEventEnd is set once the load handlers have run, so the report waits one turn. */
    if (document.readyState === "complete") {
        setTimeout(wegWeb.reportPerformance, 0);
    } else {
        window.addEventListener("load", function () { setTimeout(wegWeb.reportPerformance, 0); });
    }
    console.log("WEG Web JS Bridge is ready");
})();

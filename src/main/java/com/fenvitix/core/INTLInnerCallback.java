package com.fenvitix.core;

import com.fenvitix.api.INTLResult;

/** An internal callback: onNotify with the value, or onResult with the failure. */
public interface INTLInnerCallback<T> {
    void onNotify(T value);

    void onResult(INTLResult result);
}

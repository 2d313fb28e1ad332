/*
 * Abstract AppCompatButton base that fetches resources from its context on every call and adds
 * nothing to inflation.
 */
package com.tencent.wechat.weappsdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public abstract class ThemedButton extends AppCompatButton {
    public ThemedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resolves resources through the button's current context.
     */
    @Override
    public Resources getResources() {
        return getContext().getResources();
    }

    @Override
    public final void onFinishInflate() {
        // Only forwards to the superclass; because it is final, subclasses cannot hook inflation
        // here.
        super.onFinishInflate();
    }
}

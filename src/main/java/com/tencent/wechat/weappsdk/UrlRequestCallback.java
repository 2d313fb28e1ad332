/*
 * Overrides two callbacks of its base class. One stores its argument in the inherited field a and
 * then calls b(); the other does nothing.
 */
package com.tencent.wechat.weappsdk;

import org.chromium.net.w;
import org.chromium.net.y;

public final class UrlRequestCallback extends w {
    @Override // org.chromium.net.w
    public final void a(y responseInfo) {
        this.a = responseInfo;
        b();
    }

    @Override // org.chromium.net.w
    public final void a() {
    }
}

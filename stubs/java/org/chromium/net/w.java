/*
 * Stand-in for a class of Cronet (Chromium's network stack, in the maker's obfuscated build; not
 * served): the base of a URL request's callbacks, which keeps the response info (a) that arrived.
 * There is no network library here, so b(), the step after a response arrived, has no request to
 * go on with and returns at once.
 */
package org.chromium.net;

public abstract class w {
    public y a;

    public abstract void a(y responseInfo);

    public abstract void a();

    public void b() {
    }
}

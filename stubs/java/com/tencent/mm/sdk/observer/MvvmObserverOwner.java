/*
 * Stand-in for the maker's observer owner (com.tencent.mm.sdk, not in this program): the observer
 * type that a storage's sink keeps for each owner whose lifecycle it is bound to.
 */
package com.tencent.mm.sdk.observer;

public class MvvmObserverOwner {
    public static class LifecycleBoundObserver {
    }
}

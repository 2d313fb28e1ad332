package com.tencent.weg.web.base.util;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * A bounded list ordered from least to most recently used. take() hands out the least recently
 * used element and moves it to the end, keeping it in the list; add() beyond the capacity drops
 * the least recently used one.
 */
public class LestArrayList<T> {
    private final int mCapacity;
    private final LinkedList<T> mList = new LinkedList<>();

    public LestArrayList(int capacity) {
        mCapacity = capacity;
    }

    public synchronized void add(T element) {
        mList.remove(element);
        mList.addLast(element);
        while (mList.size() > mCapacity) {
            mList.removeFirst();
        }
    }

    /**
     * Null when the list is empty.
     */
    public synchronized T take() {
        if (mList.isEmpty()) {
            return null;
        }
        T element = mList.removeFirst();
        mList.addLast(element);
        return element;
    }

    public synchronized int size() {
        return mList.size();
    }

    public synchronized boolean contains(T element) {
        return mList.contains(element);
    }

    public synchronized void clear() {
        mList.clear();
    }

    public synchronized Set<T> toSet() {
        return new LinkedHashSet<>(mList);
    }
}

/*
 * Re-iterable view over a mapped record sequence: each iterator call pairs a fresh source iterator
 * with the record filter in a new FilteredIterator.
 */
package com.tencent.wechat.weappsdk;

import java.util.Iterator;

public final class FilteredIterable implements Iterable {
    public final Iterable source;
    public final Predicate2 transform;

    public FilteredIterable(MappedIterable mappedIterable, RecordFilter recordFilter) {
        this.source = mappedIterable;
        this.transform = recordFilter;
    }

    @Override
    public final Iterator iterator() {
        return new FilteredIterator(this.source.iterator(), this.transform);
    }
}

/*
 * A cache task that, when evicted, walks the records of one cache entry and removes clean ones
 * older than expireTime, then lets the base SignalTask finish its own eviction. Equality and
 * hashing use only the entry and expireTime, so two tasks for the same entry and age count as the
 * same task.
 */
package com.tencent.wechat.weappsdk;

import android.os.CancellationSignal;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class ExpiringEntry extends SignalTask {
    public final DiskCache disk;
    public final CacheEntry entry;
    public final List entries;
    public final long expireTime;

    @Override
    public final void evictExpired(CancellationSignal signal) {
        // Cutoff time: with now at 10,000 ms and expireTime 3,000, records stamped at or before
        // 7,000 count as expired and those at 7,001 or later stay.
        long expire = System.currentTimeMillis() - this.expireTime;
        CacheEntry entry = this.entry;
        Pattern pattern = Formats.PATTERN;
        Iterable iterable = entry.query("");
        MappedIterable records;
        // A null query result means there is nothing to scan, so the loop is skipped and only the
        // base eviction runs.
        if (iterable == null) {
            records = null;
        } else {
            records = new MappedIterable(iterable, new RecordMapper(entry));
        }
        if (records != null) {
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                CacheRecord record = (CacheRecord) iterator.next();
                // Checked for every record, so a cancel stops the scan between records with
                // OperationCanceledException.
                signal.throwIfCanceled();
                // Dirty records are never removed here; when syncOnExpire is set, their dirty flag
                // is cleared instead.
                if (record.dirty) {
                    if (this.disk.syncOnExpire) {
                        record.store.setDirty(record.key, false);
                    }
                } else if (record.time <= expire) {
                    if (record.dirty) {
                        record.store.setDirty(record.key, true);
                    } else {
                        record.store.remove(record.key);
                    }
                }
            }
        }
        super.evictExpired(signal);
    }

    @Override
    public final int hashCode() {
        Pattern pattern = Formats.PATTERN;
        return ExpiringEntry.class.hashCode() ^ Arrays.deepHashCode(new Object[]{this.entry, Long.valueOf(this.expireTime)});
    }

    public ExpiringEntry(DiskCache disk, CacheEntry entry, long expireTime) {
        super(disk);
        this.disk = disk;
        this.entry = entry;
        this.expireTime = expireTime;
        // Fixed one-item list holding the entry this task covers.
        this.entries = Collections.singletonList(entry);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ExpiringEntry)) {
            return false;
        }
        ExpiringEntry other = (ExpiringEntry) o;
        return this.entry.equals(other.entry) && this.expireTime == other.expireTime;
    }

    @Override
    public final String toString() {
        return "expire(" + Formats.format(this.expireTime) + ") <- " + this.entry;
    }
}

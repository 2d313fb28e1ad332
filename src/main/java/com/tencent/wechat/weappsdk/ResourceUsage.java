/*
 * Holds one resource's byte counts, fixed when the object is built; only lastAccessTime can change
 * afterwards.
 */
package com.tencent.wechat.weappsdk;

/**
 * Usage record identified by its name: used
 * and total byte counts, a path, and the time
 * it was last touched. Equality and hashing
 * delegate to the name.
 */
public final class ResourceUsage {

    public final String name;
    public final long usedBytes;
    public final long totalBytes;
    public final String path;
    public final float usageRatio;
    /**
     * Starts as the creation time in epoch milliseconds and can be overwritten by callers.
     */
    public long lastAccessTime;

    public ResourceUsage(String name, long usedBytes,
                         long totalBytes, String path) {
        this.name = name;
        this.usedBytes = usedBytes;
        this.totalBytes = totalBytes;
        this.path = path;
        // A total of 0 or 1 gives 1.0, which marks the resource as full and avoids dividing by
        // zero; 50 used of 200 gives 0.25.
        this.usageRatio = totalBytes > 1
            ? usedBytes * 1.0f / totalBytes
            : 1.0f;
        this.lastAccessTime = System.currentTimeMillis();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ResourceUsage && name.equals(((ResourceUsage) obj).name);
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    @Override
    public final String toString() {
        return name + " " + usedBytes + " " + totalBytes;
    }
}

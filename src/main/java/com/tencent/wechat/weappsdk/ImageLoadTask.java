/*
 * Loads one image source as a runnable task. run() lets only the first task for a source key
 * proceed: it records the key in inProgress and parks later tasks for that key in waitingTasks.
 * execute() opens a stream from a local source or from the disk cache, hands it to the callback,
 * and posts a LoadCompleteNotifier on the scheduler's executor. A remote source with no disk cache
 * entry is passed to RemoteFetchTask on the worker pool instead.
 */
package com.tencent.wechat.weappsdk;

import androidx.arch.core.util.Function;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public final class ImageLoadTask implements ImageLoadJob, Runnable {
    public final Function callback;
    /**
     * Set by cancel(). It is checked only at the start of execute(), so a task that has already
     * passed that check keeps going.
     */
    public boolean cancelled;
    public final ImageConfig config;
    public final Map listeners;
    public final ImageSource source;
    public final String url;

    public ImageLoadTask(ImageConfig config, ImageSource source, Function callback, String url) {
        this.config = config;
        this.source = source;
        this.callback = callback;
        this.url = url;
        this.listeners = null;
        this.cancelled = false;
    }

    // Only one task loads a given key at a time; later tasks for that key wait in the queue.
    @Override // java.lang.Runnable
    public final void run() {
        PendingLoads pendingLoads = this.config.pendingLoads;
        String key = this.source.key;
        // An empty key skips the check entirely: such a task always runs right away and is never
        // queued.
        if (StringUtil.isEmpty(key) || !pendingLoads.inProgress.containsKey(key)) {
            PendingLoads loads = this.config.pendingLoads;
            String sourceKey = this.source.key;
            if (!StringUtil.isEmpty(sourceKey)) {
                loads.inProgress.put(sourceKey, Boolean.TRUE);
            }
            execute();
        } else {
            PendingLoads loads = this.config.pendingLoads;
            String sourceKey = this.source.key;
            if (!StringUtil.isEmpty(sourceKey)) {
                List waiting = (List) loads.waitingTasks.get(sourceKey);
                if (waiting == null) {
                    waiting = new LinkedList<>();
                    loads.waitingTasks.put(sourceKey, waiting);
                }
                // The parked task does not run here, and run() never starts it again.
                waiting.add(this);
            }
        }
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void execute() {
        if (this.cancelled) {
            return;
        }
        try {
            InputStream is = null;
            if (this.source.isLocal()) {
                is = ImageSource.openStream(this.source, null);
            } else {
                is = this.config.diskCache.openRead(this.source.key);
            }
            if (is != null) {
                Function function = this.callback;
                if (function != null) {
                    // The stream goes to the callback, or to IOUtils.c when there is no callback.
                    function.apply(is);
                } else {
                    IOUtils.c(is);
                }
                // A LoadCompleteNotifier is posted on every path that ends in this method: a
                // stream was found, a local source gave no stream, or an exception was caught.
                this.config.pendingLoads.scheduler.executor.post(new LoadCompleteNotifier(this));
                return;
            }
            // A local source that yields no stream is final, and the callback gets null. A remote
            // source with no disk cache entry falls through to the remote fetch at the end.
            if (this.source.isLocal()) {
                Function function2 = this.callback;
                if (function2 != null) {
                    function2.apply(null);
                }
                this.config.pendingLoads.scheduler.executor.post(new LoadCompleteNotifier(this));
                return;
            }
        } catch (Throwable e) {
            // Any exception in the try, including one thrown by the callback itself, logs the url
            // and then calls the callback with null.
            Logger.error("Luggage.AppBrandSimpleImageLoader", "loadIntoDiskCache diskCache.openRead failed, url=%s, e=%s", this.url, e);
            Function function3 = this.callback;
            if (function3 != null) {
                function3.apply(null);
            }
            this.config.pendingLoads.scheduler.executor.post(new LoadCompleteNotifier(this));
            return;
        }
        // Reached only for a non-local source whose disk cache read returned null.
        ThreadPools.worker.submit(new RemoteFetchTask(this));
    }
}

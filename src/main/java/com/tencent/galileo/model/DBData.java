package com.tencent.galileo.model;

import java.util.UUID;

/**
 * A stored export that failed: its signal type ("traces", "metrics" or "logs"), the request, how
 * often it was retried and when it was stored.
 */
public class DBData {
    private final String dbKey;
    private final String type;
    private final ObservableData observableData;
    private int retryTimes;
    private final long createTime;

    public DBData(String type, ObservableData observableData) {
        this(UUID.randomUUID().toString(), type, observableData, 0, System.currentTimeMillis());
    }

    public DBData(String dbKey, String type, ObservableData observableData, int retryTimes, long createTime) {
        this.dbKey = dbKey;
        this.type = type;
        this.observableData = observableData;
        this.retryTimes = retryTimes;
        this.createTime = createTime;
    }

    public String getDBKey() {
        return dbKey;
    }

    public String getType() {
        return type;
    }

    public ObservableData getObservableData() {
        return observableData;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public long getCreateTime() {
        return createTime;
    }
}

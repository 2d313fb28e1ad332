package com.tornenor.module_umi.Helper;

/**
 * One EventBus message: the type names the LiveData it goes through, the data is its payload
 * (may be null).
 */
public class Event {
    private final String type;
    private final Object data;

    public Event(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}

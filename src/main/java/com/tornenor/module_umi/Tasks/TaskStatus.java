package com.tornenor.module_umi.Tasks;

/**
 * Task states as the update engine's tick reports them in each task's "status".
 */
public enum TaskStatus {
    INIT("init"),
    PROCESSING("processing"),
    FINISHED("finished"),
    PENDING("pending"),
    ABORT("abort"),
    ERROR("error");

    private final String status;

    TaskStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}

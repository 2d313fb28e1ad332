package umi;

/**
 * Engine tasks; api.begin passes a set of them as one bit mask.
 */
public enum task_type {
    unzip(1),
    update(2);

    private final int value;

    task_type(int value) {
        this.value = value;
    }

    public int get_value() {
        return value;
    }
}

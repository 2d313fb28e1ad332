package bq.utils;

/**
 * Stand-in for BqLog (the maker's logging library, not served). The library passes primitive log
 * arguments without boxing them; this stand-in boxes them.
 */
public class param {
    public static Object no_boxing(int value) {
        return value;
    }
}

package bq.def;

/**
 * Stand-in for BqLog (the maker's logging library, not served): the log levels, lowest first.
 */
public enum log_level {
    verbose,
    debug,
    info,
    warning,
    error,
    fatal
}

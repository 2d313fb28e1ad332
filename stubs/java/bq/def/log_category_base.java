package bq.def;

/**
 * Stand-in for BqLog (the maker's logging library, not served): a log category is its index in
 * the category names the log was created with.
 */
public class log_category_base {
    public int index;
}

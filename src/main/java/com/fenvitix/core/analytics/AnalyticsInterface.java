package com.fenvitix.core.analytics;

/** An analytics plug-in, as a type. */
public interface AnalyticsInterface {
}

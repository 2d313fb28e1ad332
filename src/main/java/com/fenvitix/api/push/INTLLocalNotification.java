package com.fenvitix.api.push;

/** A local notification request; the push plug-ins answer that they don't schedule them. */
public class INTLLocalNotification {
}

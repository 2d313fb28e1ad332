package com.tencent.gcloud.plugin;

/**
 * Stand-in for GCloud's lifecycle hub under its other package name (the maker's SDK, not served):
 * the same hub as com.gcore.gcloud.plugin.GCloudAppLifecycle, with observers of its own.
 */
public class GCloudAppLifecycle extends com.gcore.gcloud.plugin.GCloudAppLifecycle {
    public static final GCloudAppLifecycle Instance = new GCloudAppLifecycle();
}

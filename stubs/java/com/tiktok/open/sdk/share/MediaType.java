/*
 * Stand-in for the TikTok open SDK (not served): what a share holds.
 */
package com.tiktok.open.sdk.share;

public enum MediaType {
    VIDEO
}

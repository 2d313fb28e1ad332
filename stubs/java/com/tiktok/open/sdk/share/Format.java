/*
 * Stand-in for the TikTok open SDK (not served): how the TikTok app opens a share.
 */
package com.tiktok.open.sdk.share;

public enum Format {
    DEFAULT
}

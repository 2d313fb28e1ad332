/*
 * Stand-in for the TikTok open SDK (not served): a share to TikTok; its answer goes to resultActivityFullPath.
 */
package com.tiktok.open.sdk.share;

import com.tiktok.open.sdk.share.model.MediaContent;

public class ShareRequest {
    final String clientKey;
    final MediaContent mediaContent;
    final Format shareFormat;
    final String packageName;
    final String resultActivityFullPath;

    public ShareRequest(String clientKey, MediaContent mediaContent, Format shareFormat, String packageName,
                        String resultActivityFullPath) {
        this.clientKey = clientKey;
        this.mediaContent = mediaContent;
        this.shareFormat = shareFormat;
        this.packageName = packageName;
        this.resultActivityFullPath = resultActivityFullPath;
    }
}

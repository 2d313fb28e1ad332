package com.fenvitix.friend;

/** The answer of photos.getWallUploadServer: where the wall photo is uploaded. */
public class VKServerUploadInfo {
    public final String uploadUrl;
    public final Integer albumId;
    public final Integer userId;

    public VKServerUploadInfo(String uploadUrl, Integer albumId, Integer userId) {
        this.uploadUrl = uploadUrl;
        this.albumId = albumId;
        this.userId = userId;
    }
}

package com.fenvitix.friend;

/** A photo saved by photos.saveWallPhoto. */
public class VKSaveInfo {
    public final Integer id;
    public final Integer albumId;
    public final Integer ownerId;

    public VKSaveInfo(Integer id, Integer albumId, Integer ownerId) {
        this.id = id;
        this.albumId = albumId;
        this.ownerId = ownerId;
    }

    /** The photo as a wall post attachment: photo{owner_id}_{id}. */
    public String getAttachment() {
        return "photo" + ownerId + "_" + id;
    }
}

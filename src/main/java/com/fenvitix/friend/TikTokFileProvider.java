package com.fenvitix.friend;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Lends the TikTok app the videos that a share hands it; its paths are in res/xml/tiktok_share_storage. */
public class TikTokFileProvider extends FileProvider {
    public static Uri getUriFromFile(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".TikTokFileProvider", file);
    }
}

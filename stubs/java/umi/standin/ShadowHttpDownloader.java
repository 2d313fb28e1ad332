package umi.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native end of umi.utils.http_downloader (libUMI, not served): each finished
 * download is handed to {@link UmiEngine}.
 */
@Implements(className = "umi.utils.http_downloader")
public class ShadowHttpDownloader {
    @Implementation
    protected static void api_http_callback(boolean success, int handle, int code) {
        UmiEngine.onDownloaded(success, handle, code);
    }
}

/* Stand-in for the native library behind ZalvetraWebViewClient.DecryptStr (the maker's, absent). */
package standins;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow for the offline cache's native DecryptStr. The real cipher of the cache file
 * lists lives only in that library; with the stand-in, a file list carries its MD5 values as is.
 */
@Implements(className = "com.zalvetra.webview.ZalvetraWebViewClient")
public class ZalvetraWebViewClientStandIn {
    @Implementation
    protected String DecryptStr(String encryptedContent) {
        return encryptedContent;
    }
}

/*
 * Starts a ContentInfo.Builder pre-filled from an existing ContentInfo, so a copy can be changed.
 */
package unnamed;

import android.view.ContentInfo;

public final class ContentInfoBuilders {
    public static ContentInfo.Builder newBuilder(ContentInfo contentInfo){
        return new ContentInfo.Builder(contentInfo);
    }
}

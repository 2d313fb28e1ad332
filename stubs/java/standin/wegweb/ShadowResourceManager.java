/*
 * Stand-in for the offline packages' native bsdiff merge (libWEGOfflinePackage, absent here): the
 * patch is applied to the local package with jbsdiff, a Java port of bspatch.
 */
package standin.wegweb;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.sigpipe.jbsdiff.Patch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.tencent.weg.web.offlinepackage.core.ResourceManager", isInAndroidSdk = false)
public class ShadowResourceManager {

    /** Writes base patched by the BSDIFF40 patch to out; false when the patch does not apply. */
    @Implementation
    protected boolean mergePatchFile(String mergeBase, String mergeOut, String mergePatch) {
        try (OutputStream out = new FileOutputStream(mergeOut)) {
            Patch.patch(Files.readAllBytes(Paths.get(mergeBase)), Files.readAllBytes(Paths.get(mergePatch)), out);
            return true;
        } catch (Exception e) {
            Log.e("WEGOfflinePackage", "mergePatchFile failed", e);
            return false;
        }
    }
}

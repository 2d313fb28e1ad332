package com.tencent.tv.core.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FileChooseHelperTest {
    private final Uri[][] chosen = new Uri[1][];

    private FileChooseHelper openFromPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new FileChooserWebChromeClient(game).onShowFileChooser(null, uris -> chosen[0] = uris, null));
        Intent start = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(FileChooseHelper.class, start).setup().get();
    }

    @Test
    public void asksForStorageThenHandsThePickedImageToThePage() {
        FileChooseHelper helper = openFromPage();
        ShadowActivity.PermissionsRequest asked = shadowOf(helper).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);

        helper.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(helper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(helper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        assertArrayEquals(new Uri[] {image}, chosen[0]);
        assertTrue(helper.isFinishing());
    }

    @Test
    public void aRefusedPermissionAnswersWithNothing() {
        FileChooseHelper helper = openFromPage();
        ShadowActivity.PermissionsRequest asked = shadowOf(helper).getLastRequestedPermission();
        helper.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(0, chosen[0].length);
        assertTrue(helper.isFinishing());
    }
}

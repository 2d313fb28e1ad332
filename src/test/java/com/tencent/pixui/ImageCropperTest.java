package com.tencent.pixui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageCropperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void reset() {
        pxpicker.pickType = 0;
        ImageCropper.imagePath = null;
    }

    @Test
    public void albumPicksImagesOrVideosAndCropAsksForTheSizeGiven() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File lastCrop = tmp.newFile("pandora_temp_0001.jpg");
        ImageCropper.imagePath = lastCrop.getPath();

        ImageCropper.requestAlbum(activity);
        assertFalse(lastCrop.exists());
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageCropper.ALBUM_REQUEST_CODE, album.requestCode);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());

        pxpicker.pickType = 3;
        ImageCropper.requestAlbum(activity);
        ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageCropper.VIDEO_ALBUM_REQUEST_CODE, video.requestCode);
        assertEquals("video/mp4", video.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        ImageCropper.requestCrop(activity, picked, 300, 300);
        ShadowActivity.IntentForResult square = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageCropper.CROP_REQUEST_CODE, square.requestCode);
        assertEquals(picked, square.intent.getData());
        assertEquals(999, square.intent.getIntExtra("aspectX", 0));
        assertEquals(1000, square.intent.getIntExtra("aspectY", 0));
        assertEquals(300, square.intent.getIntExtra("outputX", 0));
        assertNotNull(square.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        ImageCropper.requestCrop(activity, picked, 400, 300);
        Intent wide = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(400, wide.getIntExtra("aspectX", 0));
        assertEquals(300, wide.getIntExtra("aspectY", 0));
    }
}

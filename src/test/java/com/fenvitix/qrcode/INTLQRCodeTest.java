package com.fenvitix.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.FakeMediaStore;
import com.fenvitix.IntlTestSupport;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.qrcode.INTLQRCodeResult;
import com.fenvitix.util.QRCodeConfig;
import com.fenvitix.view.INTLQRScannerView;
import com.fenvitix.view.QRCodeAlbumActivity;
import com.fenvitix.view.QRCodeDisplayActivity;
import com.fenvitix.view.QRCodeScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class INTLQRCodeTest extends IntlTestSupport {
    private final INTLBaseParams params = new INTLBaseParams("seq-qr", 2401, "QRCode", "");

    private INTLQRCode plugin() throws Exception {
        startMain("");
        return (INTLQRCode) INTLSDK.getPlugin("QRCODE", "QRCode");
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void showQRCodeDisplaysTheContentAsACodeWithColouredMarkers() throws Exception {
        INTLQRCode qrCode = plugin();
        qrCode.SetPositionMarkerColor(params, "#FF0000");
        try {
            qrCode.showQRCode(params, "hello");
            ActivityController<QRCodeDisplayActivity> page =
                    Robolectric.buildActivity(QRCodeDisplayActivity.class, nextStarted()).setup();
            ImageView image = page.get().findViewById(R.id.image_qrcode);
            Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertEquals("0.6 of the short side of the screen", (int) (320 * 0.6f), code.getWidth());
            assertEquals("hello", decode(code));
            int[] box = findFinder(code);
            assertEquals(Color.RED, code.getPixel(box[0] + box[2] / 2, box[1] + box[2] / 2));
        } finally {
            QRCodeConfig.setPositionMarkerColor(Color.BLACK);
        }
    }

    /** Left, top and width of the top-left finder pattern: the first dark run from the code's corner. */
    private static int[] findFinder(Bitmap code) {
        int start = 0;
        while (code.getPixel(start, start) == Color.WHITE) {
            start++;
        }
        int end = start;
        while (code.getPixel(end, start) != Color.WHITE) {
            end++;
        }
        return new int[] {start, start, end - start};
    }

    private ActivityController<QRCodeScanActivity> openScanner(INTLQRCode qrCode) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        qrCode.openQRScanner(params, "");
        ActivityController<QRCodeScanActivity> scanner =
                Robolectric.buildActivity(QRCodeScanActivity.class, nextStarted()).setup();
        SurfaceView preview = scanner.get().findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    @Test
    public void theScannerReadsACodeFromACameraFrameAndDrawsItsLaserLine() throws Exception {
        ActivityController<QRCodeScanActivity> scanner = openScanner(plugin());
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        BitMatrix matrix = new QRCodeWriter().encode("scan me", BarcodeFormat.QR_CODE, 200, 200);
        int left = (size.width - 200) / 2;
        int top = (size.height - 200) / 2;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }

        INTLQRScannerView viewfinder = scanner.get().findViewById(R.id.viewfinder_view);
        Bitmap overlay = Bitmap.createBitmap(viewfinder.getWidth(), viewfinder.getHeight(), Bitmap.Config.ARGB_8888);
        viewfinder.draw(new Canvas(overlay));
        int laserRows = 0;
        for (int y = 0; y < overlay.getHeight(); y++) {
            int pixel = overlay.getPixel(overlay.getWidth() / 2, y);
            if (Color.green(pixel) > 200 && Color.red(pixel) < 50 && Color.alpha(pixel) > 0) {
                laserRows++;
            }
        }
        assertEquals("the laser line is drawn across the scan frame", 6, laserRows);

        scanner.get().onPreviewFrame(frame, null);
        INTLQRCodeResult result = (INTLQRCodeResult) last(2401);
        assertEquals("scan me", result.qr_code_json_);
        assertEquals(0, result.ret_code_);
        assertEquals("seq-qr", results.get(results.size() - 1)[2]);
        assertTrue(scanner.get().isFinishing());
    }

    @Test
    public void aPhotoPickedInTheAlbumIsDecoded() throws Exception {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        BitMatrix matrix = new QRCodeWriter().encode("from album", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                photo.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (OutputStream out = app.getContentResolver().openOutputStream(
                app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<QRCodeScanActivity> scanner = openScanner(plugin());
        scanner.get().findViewById(R.id.qrcode_gallery_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner.get()).getNextStartedActivityForResult();
        ActivityController<QRCodeAlbumActivity> album =
                Robolectric.buildActivity(QRCodeAlbumActivity.class, pick.intent).setup();
        RecyclerView grid = album.get().findViewById(R.id.album_recyclerView);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 400);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView).performClick();

        assertEquals("from album", shadowOf(album.get()).getResultIntent().getStringExtra("content"));
        shadowOf(scanner.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album.get()).getResultIntent());
        INTLQRCodeResult result = (INTLQRCodeResult) last(2401);
        assertEquals("from album", result.qr_code_json_);
        assertEquals("Decode qrcode from gallery success.", result.ret_msg_);
    }
}

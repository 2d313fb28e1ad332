package com.fenvitix.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.qrcode.INTLQRCode;
import com.fenvitix.qrcode.R;
import com.fenvitix.util.QRCodeConfig;
import com.fenvitix.util.QRCodeMsgHandler;
import com.fenvitix.zxing.camera.CameraManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The scan screen that INTLQRCode.openQRScanner starts: the camera preview under INTLQRScannerView. Preview frames are
 * decoded, one after another, under the scan frame until a code is read; the gallery button picks a photo to decode
 * in QRCodeAlbumActivity instead. Results go to QRCodeMsgHandler with the request's INTLBaseParams.
 */
public class QRCodeScanActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;

    private final MultiFormatReader reader = new MultiFormatReader();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private CameraManager cameraManager;
    private INTLQRScannerView viewfinderView;
    private SurfaceHolder surfaceHolder;
    private String baseJson;
    private int frameWidth;
    private int frameHeight;
    private boolean torchOn;
    private boolean cameraPermissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INTLSDK.setActivityCur(this);
        setContentView(R.layout.intl_qrcode_scan_activity);
        Intent intent = getIntent();
        baseJson = intent.getStringExtra(INTLQRCode.INTL_BASE_PARAMS);
        frameWidth = intent.getIntExtra("SCAN_WIDTH", QRCodeConfig.getScanFrameWidth());
        frameHeight = intent.getIntExtra("SCAN_HEIGHT", QRCodeConfig.getScanFrameHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        String scanFormats = intent.getStringExtra("SCAN_FORMATS");
        for (String format : (scanFormats == null ? QRCodeConfig.getScanBarcodeFormat() : scanFormats).split(",")) {
            formats.add(BarcodeFormat.valueOf(format.trim()));
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        String characterSet = intent.getStringExtra("CHARACTER_SET");
        hints.put(DecodeHintType.CHARACTER_SET, characterSet == null ? QRCodeConfig.getCharacterSet() : characterSet);
        reader.setHints(hints);

        viewfinderView = findViewById(R.id.viewfinder_view);
        findViewById(R.id.toolbar).setOnClickListener(view -> finish());
        findViewById(R.id.qrcode_gallery_button).setOnClickListener(
                view -> startActivityForResult(new Intent(this, QRCodeAlbumActivity.class), REQUEST_ALBUM));
        findViewById(R.id.qrcode_flash_light_button).setOnClickListener(view -> {
            if (cameraManager != null) {
                torchOn = !torchOn;
                cameraManager.setTorch(torchOn);
            }
        });
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!cameraPermissionRequested) {
                cameraPermissionRequested = true;
                requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else if (surfaceHolder != null) {
            initCamera();
        }
    }

    @Override
    protected void onPause() {
        if (cameraManager != null) {
            cameraManager.closeDriver();
            cameraManager = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (surfaceHolder != null) {
                initCamera();
            }
        } else {
            Toast.makeText(this, R.string.intl_qrcode_permission_deny_camera, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceHolder = holder;
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initCamera();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceHolder = null;
    }

    private void initCamera() {
        if (cameraManager != null) {
            return;
        }
        cameraManager = new CameraManager(this, frameWidth, frameHeight);
        try {
            cameraManager.openDriver(surfaceHolder);
            viewfinderView.setCameraManager(cameraManager);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        } catch (IOException | RuntimeException e) {
            INTLLog.e("can't open the camera: " + e);
            cameraManager = null;
        }
    }

    /** Decodes the frame away from the main thread; no code in it asks for the next frame. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        final CameraManager manager = cameraManager;
        if (manager == null || data == null) {
            return;
        }
        final Point size = manager.getPreviewResolution();
        decoder.submit(() -> {
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        manager.buildLuminanceSource(data, size.x, size.y))));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
            final String text = result == null ? null : result.getText();
            runOnUiThread(() -> {
                if (text != null) {
                    report(INTLQRCode.MESSAGE_QRCODE_SCAN_SUCCESS, text);
                } else if (cameraManager == manager) {
                    manager.requestPreviewFrame(this);
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra("content");
            report(content != null ? INTLQRCode.MESSAGE_QRCODE_DECODE_GALLERY_PHOTO_SUCCESS
                    : INTLQRCode.MESSAGE_QRCODE_DECODE_GALLERY_PHOTO_FAIL, content);
        }
    }

    private void report(int messageType, String content) {
        JSONObject result = new JSONObject();
        try {
            if (content != null) {
                result.put("SCAN_RESULT", content);
            }
        } catch (JSONException e) {
            INTLLog.e(e.getMessage());
        }
        QRCodeMsgHandler.handleMsg(messageType, result, baseJson);
        finish();
    }
}

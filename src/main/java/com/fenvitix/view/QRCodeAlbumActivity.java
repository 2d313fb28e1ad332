/*
 * Shows the device's images as a grid, newest first, and returns the QR content decoded from the
 * tapped image to the caller in a "content" extra with RESULT_OK. On creation, the image query
 * runs on a four-thread pool. When it ends, it fills, on the UI thread, the same list object the
 * adapter was built with, and then notifies the adapter. The first grid cell asks again for the
 * media read permissions: if either is granted, the list is reloaded and a new adapter is
 * installed, and otherwise the activity finishes. The column count and side margins follow the
 * orientation. A clickable span in the notice text opens the app's permission settings.
 */
package com.fenvitix.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.foundation.INTLLog;
import com.fenvitix.qrcode.R;
import com.fenvitix.util.CommonUtil;
import com.fenvitix.util.QRCodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class QRCodeAlbumActivity extends AppCompatActivity {
    /**
     * Grid shapes: 4 columns with no side margin in portrait, and 7 columns with 40 dp side
     * margins in landscape.
     */
    private static final int PORTRAIT_NUMBER_COLUMN = 4;
    private static final int LANDSCAPE_NUMBER_COLUMN = 7;
    private static final int PORTRAIT_MARGIN = 0;
    private static final int LANDSCAPE_MARGIN = 40;
    private static final int THREAD_MAX_NUM = 4;

    private TextView m_settings_textView;
    private TextView m_cancel_textView;

    private RecyclerView m_recyclerView;
    private AlbumAdapter m_album_adapter;
    /**
     * Replaced on each call to loadImage, so an adapter must be built over the current list for
     * the refill to reach it.
     */
    private List<Uri> m_image_urls;
    private ActivityResultLauncher<String[]> m_permissionLauncher;

    private ExecutorService m_executorService;

    private class QRCodeAlbumListener implements AlbumAdapter.OnItemClickListener {
        @Override
        public void onSelectMoreItemClick() {
            // The result is handled by the launcher callback registered in onCreate.
            m_permissionLauncher.launch(new String[] {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED });
        }

        @Override
        public void onPhotoItemClick(Uri uri) {
            if (uri != null) {
                INTLLog.d("QRCodeAlbumListener::onPhotoItemClick Uri" + uri.toString());
                // Decoding runs synchronously on the UI thread, and whatever decodeQRCode returns
                // is sent back as the "content" extra.
                String qrcode_content = QRCodeUtil.decodeQRCode(QRCodeAlbumActivity.this, uri);
                Intent result = new Intent();
                result.putExtra("content", qrcode_content);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the activity starts, because the activity result API
        // requires that.
        m_permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    // A null map leaves the screen unchanged. Granting either the full or the
                    // user-selected permission reloads the images and installs a new adapter over
                    // the new list; denying both finishes the activity.
                    if (permissions != null) {
                        if (Boolean.TRUE.equals(permissions.get(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
                                || Boolean.TRUE.equals(permissions.get(Manifest.permission.READ_MEDIA_IMAGES))) {
                            loadImage();
                            m_album_adapter = new AlbumAdapter(QRCodeAlbumActivity.this, m_image_urls,
                                    new QRCodeAlbumListener());
                            m_recyclerView.setAdapter(m_album_adapter);
                        } else {
                            QRCodeAlbumActivity.this.finish();
                        }
                    }
                });
        // The pool must exist before loadImage submits to it. The adapter must also be assigned
        // before the query's UI-thread callback runs; that callback is posted to the main thread,
        // so it cannot run until onCreate returns, and onCreate assigns the adapter just below.
        this.m_executorService = Executors.newFixedThreadPool(THREAD_MAX_NUM);
        loadImage();
        this.initView();

        m_album_adapter = new AlbumAdapter(this, m_image_urls, new QRCodeAlbumListener());
        m_recyclerView.setAdapter(m_album_adapter);
    }

    private int numberOfColumns;

    void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // Sets a first count. refreshOnOrientationChanged sets it again and keeps this value only
        // when the orientation is neither landscape nor portrait.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            numberOfColumns = LANDSCAPE_NUMBER_COLUMN;
        } else {
            numberOfColumns = PORTRAIT_NUMBER_COLUMN;
        }

        if (CommonUtil.isSystemFullScreenSupport(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Lays content out under the system bars and hides them; sticky immersive mode lets a
        // swipe show the bars for a short time.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(R.layout.intl_qrcode_album_activity);

        m_cancel_textView = findViewById(R.id.album_text_cancel);
        m_cancel_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QRCodeAlbumActivity.this.finish();
            }
        });

        m_settings_textView = (TextView)findViewById(R.id.album_text_settings);

        String text = getText(R.string.intl_qrcode_permission_limited_gallery).toString();
        String gotoSettingAppTitle = getText(R.string.intl_qrcode_album_button_setting).toString();

        // The settings label must appear word for word inside the notice text; otherwise pos1 is
        // -1 and both spans get an invalid range. Only that substring is coloured and clickable.
        int pos1 = text.indexOf(gotoSettingAppTitle);
        int pos2 = pos1 + gotoSettingAppTitle.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.intl_qrcode_highlight_text_color)), pos1, pos2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            QRCodeAlbumActivity.this.gotoSettingApp();
                        }
                    }, pos1, pos2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        m_settings_textView.setText(ssb);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        m_settings_textView.setMovementMethod(LinkMovementMethod.getInstance());

        m_recyclerView = findViewById(R.id.album_recyclerView);
        refreshOnOrientationChanged();
    }

    private void refreshOnOrientationChanged() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) m_recyclerView.getLayoutParams();
        // Margins are given in dp and converted with round-half-up. Example: 40 dp at density 2.0
        // is 80.5, which becomes 80 px.
        final float scale = getResources().getDisplayMetrics().density;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            numberOfColumns = LANDSCAPE_NUMBER_COLUMN;
            int pixels = (int)(LANDSCAPE_MARGIN * scale + 0.5f);
            marginLayoutParams.setMarginStart(pixels);
            marginLayoutParams.setMarginEnd(pixels);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            numberOfColumns = PORTRAIT_NUMBER_COLUMN;
            int pixels = (int)(PORTRAIT_MARGIN * scale + 0.5f);
            marginLayoutParams.setMarginStart(pixels);
            marginLayoutParams.setMarginEnd(pixels);
        }

        // Setting the params back applies the changed margins, and a new GridLayoutManager is
        // installed with the current column count each time.
        m_recyclerView.setLayoutParams(marginLayoutParams);
        m_recyclerView.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations trigger the same refresh, and any other value leaves the grid as it
        // is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            refreshOnOrientationChanged();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            refreshOnOrientationChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.m_executorService != null) {
            this.m_executorService.shutdown();
            try {
                // Does not wait for a running query; it is interrupted at once. An
                // interrupted wait still shuts the pool down and restores the thread's interrupt
                // flag.
                if (!this.m_executorService.awaitTermination(0, TimeUnit.SECONDS)) {
                    this.m_executorService.shutdownNow();
                }
            } catch (InterruptedException ex) {
                this.m_executorService.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }

    private void loadImage() {
        // A new list is assigned before the query starts, so callers can build an adapter over it
        // at once. It stays empty until the UI-thread refill.
        final List<Uri> image_urls = new ArrayList<>();
        this.m_image_urls = image_urls;
        this.m_executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Collects rows into a private list; the adapter's list is refilled on the UI thread.
                final List<Uri> found = new ArrayList<>();
                // All columns are requested but only _ID is read. Rows come sorted by date added,
                // newest first.
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        "date_added desc");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            try {
                                // If getColumnIndexOrThrow throws, the row is logged and skipped
                                // instead of ending the loop.
                                int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                                long id = cursor.getLong(nameIndex);
                                // Each id is appended to the external images collection Uri to
                                // form that image's content Uri.
                                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                                found.add(uri);
                            } catch (IllegalArgumentException e) {
                                INTLLog.e(e.getMessage());
                            }
                        }
                    } finally {
                        // Closed in finally, so an exception escaping the loop still releases the
                        // cursor.
                        cursor.close();
                    }
                }

                QRCodeAlbumActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Clearing and refilling the existing object, instead of assigning a new
                        // list, keeps the adapter's reference valid. Because this runs on the UI
                        // thread, the adapter does not read the list while it is being filled.
                        image_urls.clear();
                        image_urls.addAll(found);
                        QRCodeAlbumActivity.this.m_album_adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void gotoSettingApp() {
        INTLLog.i("gotoSettingApp");

        // Lower-cased with Locale.ROOT, so the vendor match does not depend on the device
        // language.
        String manufacturerUpperCase = android.os.Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brandUpperCase = Build.BRAND.toLowerCase(Locale.ROOT);

        Intent intent = new Intent();

        // Two vendor-specific permission editors are used when the manufacturer or brand contains
        // their name. Every other device gets the standard app details screen for this package.
        if (manufacturerUpperCase.contains("xiaomi") || brandUpperCase.contains("xiaomi")) {
            INTLLog.d("jumpSettings xiaomi");
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", getPackageName());
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        } else if (manufacturerUpperCase.contains("huawei") || brandUpperCase.contains("huawei")) {
            INTLLog.d("jumpSettings huawei");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", getApplicationInfo().packageName);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
        } else {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }

        // If the target activity is missing, the error is only logged and no other settings screen
        // is tried.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            INTLLog.e("can't start system setting activity from QRCodeAlbumActivity. " + e.getMessage());
        }
    }
}

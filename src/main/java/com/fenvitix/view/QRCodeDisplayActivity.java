/*
 * Renders the intent's text as a QR code on a full-screen view, and a tap on the toolbar closes
 * it. onCreate registers the activity with INTLSDK and builds the views. onResume runs each time
 * the activity comes to the foreground: it checks the action, reads the extras, sizes the code
 * from the screen and asks QRCodeUtil to encode it, then sets the bitmap in the callback. initView
 * must run before the extras are read, because the caption view is filled from them.
 */
package com.fenvitix.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.core.INTLInnerCallback;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.qrcode.R;
import com.fenvitix.util.QRCodeConfig;
import com.fenvitix.util.QRCodeUtil;

/**
 * Shows a QR code for the string passed in ENCODE_DATA, optionally with that text beneath it. Only
 * the "com.fenvitix.zxing.ENCODE" action is accepted.
 */
public class QRCodeDisplayActivity extends AppCompatActivity
{
    /**
     * Written only by encodeContentsFromIntent, and read by onResume for encoding.
     */
    private String qrcode_contents;
    private ImageView m_image_qrcode;
    private TextView m_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
                finish();
                return;
            }

            INTLSDK.setActivityCur(QRCodeDisplayActivity.this);
            initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        if ("com.fenvitix.zxing.ENCODE".equals(intent.getAction())) {
            encodeContentsFromIntent(intent);
            // The ratio comes from QRCodeConfig and is applied to the smaller side of the screen.
            int smallerDimension = getDimension(QRCodeConfig.getQrcodeScreenRatio());
            if (qrcode_contents == null || qrcode_contents.isEmpty()) {
                finish();
            }
            QRCodeUtil.encodeAsBitmap(this, qrcode_contents, smallerDimension, new INTLInnerCallback<Bitmap>() {
                @Override
                public void onNotify(Bitmap result) {
                    if (result == null) {
                        INTLLog.e("encodeAsBitmap fail! result is null.");
                        finish();
                    }

                    QRCodeDisplayActivity.this.m_image_qrcode.setImageBitmap(result);
                }

                @Override
                public void onResult(INTLResult result) {
                    // Only logged here; the bitmap itself is handled in onNotify.
                    INTLLog.i("encodeAsBitmap onResult:" + result.toString());
                }
            });
        } else {
            finish();
        }
    }

    void initView() {
        setContentView(R.layout.intl_qrcode_display_activity);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        m_image_qrcode = (ImageView)findViewById(R.id.image_qrcode);
        m_textview = (TextView) findViewById(R.id.contents_text_view);
        findViewById(R.id.toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QRCodeDisplayActivity.this.finish();
            }
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void encodeContentsFromIntent(Intent intent) {
        String data = intent.getStringExtra("ENCODE_DATA");
        // A missing or empty extra keeps the earlier value instead of clearing it, so a later
        // resume can still encode the last contents.
        if (data != null && !data.isEmpty()) {
            qrcode_contents = data;
        }

        boolean flag = intent.getBooleanExtra("ENCODE_SHOW_CONTENTS", false);
        if (flag) {
            m_textview.setVisibility(View.VISIBLE);
            m_textview.setText(qrcode_contents);
        } else {
            // INVISIBLE keeps the caption's space in the layout, unlike GONE.
            m_textview.setVisibility(View.INVISIBLE);
            m_textview.setText("");
        }
    }

    private int getDimension(float ratio) {
        int result = 0;

        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        // Real metrics include the areas taken by system decorations. Example: a 1080 by 2400
        // screen with ratio 0.6 gives a smaller side of 1080, and 1080 times 0.6 is 648 px.
        display.getRealMetrics(metrics);
        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;
        int smallerDimension = Math.min(realWidth, realHeight);
        float rawScalingRatio = ratio;
        result = (int)(smallerDimension * rawScalingRatio);

        return result;
    }
}

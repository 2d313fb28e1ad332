/*
 * Launches QR code screens and stores QR settings for the SDK. openQRScanner builds an intent for
 * QRCodeScanActivity from the scan settings in QRCodeConfig, the base params serialized to JSON,
 * and the caller's content. showQRCode sends the content to QRCodeDisplayActivity for encoding.
 * setIcon and SetPositionMarkerColor only write values into QRCodeConfig. Each method first logs
 * the base params, and both screens are started from INTLSDK.getActivity().
 */
package com.fenvitix.qrcode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;

import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.util.QRCodeConfig;
import com.fenvitix.view.QRCodeDisplayActivity;
import com.fenvitix.view.QRCodeScanActivity;

import org.json.JSONException;

public class INTLQRCode {

    /**
     * These are the extra keys that openQRScanner uses to pass the serialized params and the
     * caller's content to the scan activity.
     */
    public static final String INTL_BASE_PARAMS = "INTLBaseParams";
    public static final String QRCODE_CONTENT = "qrCodeContent";

    public static final int MESSAGE_QRCODE_SCAN_SUCCESS = 1;
    public static final int MESSAGE_QRCODE_DECODE_GALLERY_PHOTO_SUCCESS = 2;
    public static final int MESSAGE_QRCODE_DECODE_GALLERY_PHOTO_FAIL = 3;

    public void openQRScanner(INTLBaseParams baseParams, String qrcodeCont) {
        INTLLog.i("[ " + baseParams.seq_id_ + " ] baseParams method_id_: " + baseParams.method_id_ + " baseParams seq_id_: " + baseParams.seq_id_ + " baseParams channel: " + baseParams.channel_ + " baseParams extraJson: " + baseParams.extra_json_ + " qrcodeCont: " + qrcodeCont);

        Intent intent = new Intent(INTLSDK.getActivity(), QRCodeScanActivity.class);
        intent.setAction("com.fenvitix.zxing.SCAN");
        intent.putExtra("SCAN_FORMATS", QRCodeConfig.getScanBarcodeFormat());
        intent.putExtra("SCAN_WIDTH", QRCodeConfig.getScanFrameWidth());
        intent.putExtra("SCAN_HEIGHT", QRCodeConfig.getScanFrameHeight());
        intent.putExtra("CHARACTER_SET", QRCodeConfig.getCharacterSet());
        // If the params cannot be turned into JSON, the error is logged and the method returns
        // before startActivity, so no scanner opens.
        try {
            intent.putExtra(INTL_BASE_PARAMS, baseParams.toJSONString());
        } catch (JSONException e) {
            INTLLog.e(e.getMessage());
            return;
        }
        intent.putExtra(QRCODE_CONTENT, qrcodeCont);

        // A scan activity missing from the manifest surfaces here as ActivityNotFoundException,
        // which is logged rather than passed back to the caller.
        try {
            INTLSDK.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            INTLLog.e("can't start QRCodeScanActivity，Make sure you have register \"QRCodeScanActivity\"" + e.getMessage());
        }
    }

    public void showQRCode(INTLBaseParams baseParams, String qrcodeCont) {
        INTLLog.i("[ " + baseParams.seq_id_ + " ] baseParams method_id_: " + baseParams.method_id_ + " baseParams seq_id_: " + baseParams.seq_id_ + " baseParams channel: " + baseParams.channel_ + " baseParams extraJson: " + baseParams.extra_json_ + " qrcodeCont: " + qrcodeCont);
        Intent intent = new Intent(INTLSDK.getActivity(), QRCodeDisplayActivity.class);
        intent.putExtra("ENCODE_DATA", qrcodeCont);
        intent.putExtra("ENCODE_SHOW_CONTENTS", false);
        intent.setAction("com.fenvitix.zxing.ENCODE");
        // As in openQRScanner, a launch failure is only logged and the caller gets no signal.
        try {
            INTLSDK.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            INTLLog.e("can't start QRCodeDisplayActivity，Make sure you have register \"QRCodeDisplayActivity\"" + e.getMessage());
        }
    }

    public void setIcon(INTLBaseParams baseParams, String image_url) {
        INTLLog.i("[ " + baseParams.seq_id_ + " ] baseParams method_id_: " + baseParams.method_id_ + " baseParams seq_id_: " + baseParams.seq_id_ + " baseParams channel: " + baseParams.channel_ + " baseParams extraJson: " + baseParams.extra_json_ + " image_url: " + image_url);
        // The URL is stored exactly as given; nothing here checks or fetches it.
        QRCodeConfig.setIconNetworkUrl(image_url);
    }

    public void SetPositionMarkerColor(INTLBaseParams baseParams, String hex_code) {
        INTLLog.i("[ " + baseParams.seq_id_ + " ] baseParams method_id_: " + baseParams.method_id_ + " baseParams seq_id_: " + baseParams.seq_id_ + " baseParams channel: " + baseParams.channel_ + " baseParams extraJson: " + baseParams.extra_json_ + " hex_code: " + hex_code);
        // Color.parseColor reads strings such as "#FF0000" (opaque red) or "#80FF0000". An
        // unparseable string throws IllegalArgumentException before QRCodeConfig is changed.
        QRCodeConfig.setPositionMarkerColor(Color.parseColor(hex_code));
    }
}

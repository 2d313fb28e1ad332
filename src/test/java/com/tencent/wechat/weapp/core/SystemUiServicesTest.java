package com.tencent.wechat.weapp.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.wechat.weappsdk.AuthModalProto;
import com.tencent.wechat.weappsdk.BrandSession;
import com.tencent.wechat.weappsdk.CallbackParamsProto;
import com.tencent.wechat.weappsdk.JsApiResult;
import com.tencent.wechat.weappsdk.ModalProto;
import com.tencent.wechat.weappsdk.ToastHelper;
import com.tencent.wechat.weappsdk.ToastProto;
import com.tencent.wechat.weappsdk.WifiInfo;
import com.tencent.wechat.zidl2.ZidlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.weappcore.WeAppCore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemUiServicesTest {
    private Application app;
    private CppToEmbedderBridge bridge;

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The completion the embedder sent for request id, waiting for it if it comes from a worker. */
    private static WeAppCore.Record done(long id) throws InterruptedException {
        CoreBridgeTest.await(() -> WeAppCore.completions().stream().anyMatch(r -> r.id == id));
        return WeAppCore.completions().stream().filter(r -> r.id == id).findFirst().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
        }
        idle();
    }

    /** A launched runtime whose screen is attached to a shown activity. */
    private BrandSession runtimeOnScreen() throws InterruptedException {
        BrandSession session = CoreBridgeTest.launch("wxsvc");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        session.getRouter().attachLayout(root);
        idle();
        return session;
    }

    @Before
    public void setUp() {
        app = CoreBridgeTest.initRuntime();
        bridge = WeAppCore.bridge();
        ToastHelper.pendingToasts.clear();
        ToastHelper.pendingDialogs.clear();
    }

    @Test
    public void deviceServicesAnswerThroughTheirCompletions() throws Exception {
        BatteryManager battery = app.getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        shadowOf(battery).setIsCharging(true);
        bridge.ZIDL_BCV(9011);
        assertArrayEquals(new Object[] {57, true, false}, done(9011).values);

        android.net.wifi.WifiInfo connection = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = Shadow.extract(connection);
        shadow.setRssi(-55);
        shadow.setFrequency(5180);
        shadow.setNetworkId(3);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(connection);
        bridge.ZIDL_REV(9012);
        WifiInfo wifi = ZidlUtil.mmpbUnSerialize(WifiInfo.DEFAULT_INSTANCE, (byte[]) done(9012).values[0]);
        assertEquals(-55, wifi.signalStrength);
        assertEquals(5180, wifi.frequency);
        assertTrue(wifi.fieldSet[2]);

        bridge.ZIDL_RDV(9013, utf8("{\"size\":{\"width\":0,\"height\":0},\"label\":{\"text\":\"Hello game\",\"fontSize\":16}}"));
        Object[] size = done(9013).values;
        assertTrue((float) size[0] > 0 && (float) size[1] > 0);
        bridge.ZIDL_RDV(9014, utf8("{\"label\":{}}"));
        assertArrayEquals(new Object[] {0f, 0f}, done(9014).values);

        BrandSession session = CoreBridgeTest.launch("wxturn");
        bridge.ZIDL_UEV(9015, session.getRuntimeId(), false, utf8("landscape"));
        done(9015);
        assertEquals("landscape", session.getRouter().getRequestedOrientation());
    }

    @Test
    public void albumSaveAndImageCompressWriteTheirFiles() throws Exception {
        File src = new File(app.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(src)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), album);
        bridge.ZIDL_SCV(9021, utf8(src.getPath()), utf8("shot.jpg"));
        assertEquals("", new String((byte[]) done(9021).values[0], StandardCharsets.UTF_8));
        assertArrayEquals(Files.readAllBytes(src.toPath()), album.toByteArray());
        bridge.ZIDL_SCV(9022, utf8("/missing.jpg"), utf8("x.jpg"));
        assertTrue(new String((byte[]) done(9022).values[0], StandardCharsets.UTF_8).startsWith("file not found"));

        File dst = new File(app.getCacheDir(), "small.jpg");
        bridge.ZIDL_UCV(9023, utf8(src.getPath()), utf8(dst.getPath()), 50, 0, 80);
        assertEquals(true, done(9023).values[0]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dst.getPath(), bounds);
        assertEquals(50, bounds.outWidth);
        assertEquals(25, bounds.outHeight);
    }

    @Test
    public void toastAndModalWithNoActivityAreQueuedForTheToastActivity() throws Exception {
        bridge.ZIDL_YBV(9031, 1, 2, utf8("Saved"), false);
        idle();
        done(9031);
        assertEquals(1, ToastHelper.pendingToasts.size());
        Intent toastActivity = shadowOf(app).getNextStartedActivity();
        assertTrue(toastActivity.getComponent().getClassName().startsWith("com.tencent.wechat.weapp.view.dialog.WeAppToastActivity"));

        AuthModalProto modal = new AuthModalProto();
        modal.title = "Notice";
        modal.whichFieldFlags[2] = true;
        bridge.ZIDL_ACV(9032, modal.toByteArray());
        idle();
        done(9032);
        assertEquals(1, ToastHelper.pendingDialogs.size());
        assertTrue(shadowOf(app).getNextStartedActivity() != null);

        bridge.ZIDL_ZBV(9033, 1);
        idle();
        done(9033);
        assertEquals(0, ToastHelper.pendingToasts.size());
    }

    @Test
    public void runtimeRequestsAreAnsweredFromItsScreenOrRefusedWithoutOne() throws Exception {
        BrandSession session = runtimeOnScreen();
        int runtimeId = session.getRuntimeId();

        ToastProto toast = new ToastProto();
        toast.title = "Hi";
        toast.fieldSet[1] = true;
        bridge.ZIDL_LBV(9041, runtimeId, 0, toast.toByteArray());
        idle();
        done(9041);
        assertEquals("Hi", session.getRouter().getContainerState().getToast().getText().toString());

        AuthModalProto modal = new AuthModalProto();
        modal.content = "Quit?";
        modal.whichFieldFlags[3] = true;
        modal.showCancel = true;
        modal.whichFieldFlags[4] = true;
        bridge.ZIDL_IBV(9042, runtimeId, modal.toByteArray());
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(true, done(9042).values[0]);

        CallbackParamsProto sheet = new CallbackParamsProto();
        sheet.itemList.add("Share");
        sheet.itemList.add("Save");
        bridge.ZIDL_RBV(9043, runtimeId, sheet.toByteArray());
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save");
        assertEquals(1, done(9043).values[0]);
        bridge.ZIDL_RBV(9044, 999, sheet.toByteArray());
        idle();
        assertEquals(-1, done(9044).values[0]);

        ModalProto auth = new ModalProto();
        ModalProto.Scope scope = new ModalProto.Scope();
        scope.name = "scope.userLocation";
        scope.fieldSet[1] = true;
        auth.scopes.add(scope);
        bridge.ZIDL_KBV(9045, 999, auth.toByteArray());
        idle();
        assertEquals(1, done(9045).values[0]);
        bridge.ZIDL_KBV(9046, runtimeId, auth.toByteArray());
        idle();
        Dialog authDialog = ShadowDialog.getLatestDialog();
        click(authDialog.getWindow().getDecorView(), "Allow");
        Object[] authorized = done(9046).values;
        assertEquals(0, authorized[0]);
        assertEquals("scope.userLocation", new String(((byte[][]) authorized[1])[0], StandardCharsets.UTF_8));

        // with a game activity on screen, system toasts and modals show on it
        bridge.ZIDL_YBV(9048, runtimeId, 1, utf8("Loading"), false);
        idle();
        done(9048);
        assertTrue(ToastHelper.loadingToasts.get(runtimeId).getPopup().isShowing());
        bridge.ZIDL_ZBV(9049, runtimeId);
        idle();
        done(9049);
        assertEquals(0, ToastHelper.loadingToasts.size());
        AuthModalProto notice = new AuthModalProto();
        notice.content = "Updated";
        notice.whichFieldFlags[3] = true;
        bridge.ZIDL_ACV(9050, notice.toByteArray());
        idle();
        done(9050);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.tencent.wechat.weappsdk.ToastDialog);
        assertTrue(ToastHelper.pendingDialogs.isEmpty());

        JsApiResult sync = ZidlUtil.mmpbUnSerialize(JsApiResult.DEFAULT_INSTANCE,
                bridge.ZIDL_MC(999, utf8("getHostInfo"), utf8("{}"), utf8(""), 0, null));
        assertEquals(4, sync.errCode);
        bridge.ZIDL_LCV(9047, runtimeId, utf8("getHostInfo"), utf8("{}"), utf8(""), 0, null);
        assertEquals(100, ZidlUtil.mmpbUnSerialize(JsApiResult.DEFAULT_INSTANCE, (byte[]) done(9047).values[0]).errCode);
    }

    @Test
    public void aModalStillShowingWhenTheScreenLetsGoIsAnsweredAsCancelled() throws Exception {
        BrandSession session = runtimeOnScreen();
        AuthModalProto modal = new AuthModalProto();
        modal.content = "Quit?";
        modal.whichFieldFlags[3] = true;
        bridge.ZIDL_IBV(9061, session.getRuntimeId(), modal.toByteArray());
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        session.getRouter().onLayoutDone();
        idle();
        assertEquals(true, done(9061).values[0]);
    }
}

package com.welvatix.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.view.Surface;

import com.welvatix.sgameGlobal.SGameGlobalActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageReader;

/** Screen capture (job 4): consent, the capture service, one frame, its upload and the result for the engine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w640dp-h360dp-land-mdpi", shadows = ScreenCaptureTest.FrameReader.class)
public class ScreenCaptureTest {
    /**
     * Robolectric's image reader hands out frames without pixel planes: here each frame the display
     * posts is read back as an RGBA image of the reader's size in one colour.
     */
    @Implements(ImageReader.class)
    public static class FrameReader extends ShadowImageReader {
        @RealObject private ImageReader reader;

        @Implementation
        protected Image acquireLatestImage() {
            int width = reader.getWidth(), height = reader.getHeight();
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
            for (int i = 0; i < width * height; i++) pixels.putInt(0x285aa0ff);
            pixels.rewind();
            Image.Plane plane = new Image.Plane() {
                @Override public int getRowStride() { return width * 4; }
                @Override public int getPixelStride() { return 4; }
                @Override public ByteBuffer getBuffer() { return pixels; }
            };
            return new Image() {
                @Override public int getFormat() { return PixelFormat.RGBA_8888; }
                @Override public int getWidth() { return width; }
                @Override public int getHeight() { return height; }
                @Override public long getTimestamp() { return 0; }
                @Override public int getTransform() { return 0; }
                @Override public int getScalingMode() { return 0; }
                @Override public Plane[] getPlanes() { return new Plane[] {plane}; }
                @Override public void close() { }
            };
        }
    }

    private final MockWebServer server = new MockWebServer();
    private ActivityController<SGameGlobalActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
            ZalvetraExTest.idle(); // the launcher lets go of its event bus
        }
        server.shutdown();
    }

    /** The token the system's consent screen hands back: a projection that allows video. */
    private static Intent consentResult() {
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return token;
                        case "isValid": case "canProjectVideo": return true;
                        case "applyVirtualDisplayFlags": return args[0];
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? false : type == int.class ? 0 : null;
                    }
                });
        token.attachInterface(projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void acceptedCaptureUploadsOneFrameAndTellsTheEngine() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        controller = Robolectric.buildActivity(SGameGlobalActivity.class).setup();
        SGameGlobalActivity game = controller.get();

        game.PrepareScreenCapture();
        ShadowActivity.IntentForResult consent = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(2001, consent.requestCode);
        shadowOf(game).receiveResult(consent.intent, Activity.RESULT_OK, consentResult());
        assertTrue(ZalvetraExTest.sent("onJavaAcceptScreenShot", ""));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CaptureScreenService.class.getName(), start.getComponent().getClassName());
        CaptureScreenService service = Robolectric.buildService(CaptureScreenService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(game.GetIsScreenCaptureReady());

        game.OnFightStart();
        String url = server.url("/upload").toString();
        game.ScreenCapture("shots/1.jpg", url, "{\"uid\":\"7\"}", "{\"X-Token\":\"t1\"}", true);
        ImageReader reader = (ImageReader) field(ScreenCaptureManager.getInstance(), "mImageReader");
        Thread.sleep(200); // the reader's surface is put on the display in the background
        Surface surface = reader.getSurface();
        Canvas canvas = surface.lockCanvas(null); // the display shows the game's next frame
        canvas.drawColor(Color.rgb(40, 90, 160));
        surface.unlockCanvasAndPost(canvas);
        RecordedRequest upload = null;
        for (int i = 0; i < 100 && upload == null; i++) { // the frame is read and sent in the background
            ZalvetraExTest.idle();
            upload = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(upload);
        assertEquals("t1", upload.getHeader("X-Token"));
        String body = upload.getBody().readUtf8();
        assertTrue(body.contains("name=\"uid\"") && body.contains("\r\n7\r\n"));
        assertTrue(body.contains("name=\"fileContent\"; filename=\"shots/1.jpg\""));
        for (int i = 0; i < 100 && !ZalvetraExTest.sent("onJavaFinishScreenShot", "1"); i++) Thread.sleep(50);
        assertTrue(ZalvetraExTest.sent("onJavaFinishScreenShot", "1"));
    }

    @Test
    public void refusedCaptureTellsTheEngineAndStartsNothing() {
        controller = Robolectric.buildActivity(SGameGlobalActivity.class).setup();
        SGameGlobalActivity game = controller.get();
        game.PrepareScreenCapture();
        ShadowActivity.IntentForResult consent = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ZalvetraExTest.sent("onJavaRejectScreenShot", ""));
        assertFalse(game.GetIsScreenCaptureReady());
    }
}

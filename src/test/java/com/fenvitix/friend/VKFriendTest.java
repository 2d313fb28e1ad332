package com.fenvitix.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvitix.FakeMediaStore;
import com.fenvitix.IntlTestSupport;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.friend.INTLFriendReqInfo;
import com.fenvitix.core.friend.FriendInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class VKFriendTest extends IntlTestSupport {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private FriendInterface vk(Dispatcher dispatcher) throws Exception {
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        startMain("VK_API_URL = " + server.url("/method"));
        return (FriendInterface) INTLSDK.getPlugin("FRIEND", "VK");
    }

    private static INTLFriendReqInfo post(String text, String image, String extraJson) {
        INTLFriendReqInfo reqInfo = new INTLFriendReqInfo();
        reqInfo.description_ = text;
        reqInfo.media_path_ = image;
        reqInfo.extra_json_ = extraJson;
        return reqInfo;
    }

    @Test
    public void aShareUploadsTheImageThenPostsTheTextWithTheLinkAndPhoto() throws Exception {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File image = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FriendInterface vk = vk(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/method/photos.getWallUploadServer":
                        return new MockResponse().setBody("{\"response\":{\"upload_url\":\"" + server.url("/upload")
                                + "\",\"album_id\":-14,\"user_id\":7}}");
                    case "/upload":
                        return new MockResponse().setBody("{\"server\":\"s1\",\"photo\":\"[p]\",\"hash\":\"h1\"}");
                    case "/method/photos.saveWallPhoto":
                        return new MockResponse().setBody("{\"response\":[{\"id\":42,\"album_id\":-14,\"owner_id\":7}]}");
                    default:
                        return new MockResponse().setBody("{\"response\":{\"post_id\":5}}");
                }
            }
        });
        vk.share(new INTLBaseParams("seq-vk", 201, "VK", ""),
                post("hi there", image.getPath(), "{\"url\":\"https://game.example/event\"}"));

        assertEquals(0, last(201).ret_code_);
        RecordedRequest[] requests = new RecordedRequest[4];
        for (int i = 0; i < 4; i++) {
            requests[i] = server.takeRequest(5, TimeUnit.SECONDS);
        }
        assertEquals("/method/photos.getWallUploadServer", requests[0].getPath());
        assertTrue(requests[1].getBody().readUtf8().contains("filename=\"image.jpg\""));
        Uri save = Uri.parse("?" + requests[2].getBody().readUtf8());
        assertEquals("s1", save.getQueryParameter("server"));
        assertEquals("h1", save.getQueryParameter("hash"));
        Uri wallPost = Uri.parse("?" + requests[3].getBody().readUtf8());
        assertEquals("/method/wall.post", requests[3].getPath());
        assertEquals("hi there", wallPost.getQueryParameter("message"));
        assertEquals("https://game.example/event,photo7_42", wallPost.getQueryParameter("attachments"));
        assertEquals("seq-vk", results.get(results.size() - 1)[2]);
    }

    @Test
    public void aRefusedPostIsAFailedShare() throws Exception {
        FriendInterface vk = vk(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"error\":{\"error_code\":214,\"error_msg\":\"Access to adding post denied\"}}");
            }
        });
        vk.share(new INTLBaseParams("seq-vk2", 201, "VK", ""), post("text only", "", ""));
        assertEquals(1100, last(201).ret_code_);
        assertEquals("", Uri.parse("?" + server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8())
                .getQueryParameter("attachments"));
    }
}

package com.tornenor.module_umi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.tornenor.module_umi.Helper.RunningState;

import java.io.File;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import umi.standin.ShadowCcs;
import umi.standin.UmiEngine;

/** Unzip and update tasks against an update server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdateFlowTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private String updateList;
    private boolean stall;
    private String url;
    private LauncherRun run;

    @Before
    public void setUp() throws Exception {
        LauncherRun.reset();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (stall) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
                }
                if (path.equals("/update.json")) {
                    return updateList == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(updateList);
                }
                return new MockResponse().setBody("patched " + path);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        url = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void tearDown() throws Exception {
        if (run != null) {
            run.finish();
        }
        server.shutdown();
    }

    /** The server list the game keeps in Unity's PlayerPrefs, added after apollo_config's. */
    private void playerPrefsServers(String urls) throws Exception {
        context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE)
                .edit().putString("hok_dolphin_server_urls", URLEncoder.encode(urls, "UTF-8")).commit();
    }

    private String progress() {
        return run.shown("Fragment_Progressbar") ? run.text("Fragment_Progressbar", R.id.progressBarProgressText) : "";
    }

    private File updated(String path) {
        return new File(context.getFilesDir(), "umi/" + path);
    }

    private Button button(String tag, int id) {
        return run.fragment(tag).requireView().findViewById(id);
    }

    @Test
    public void unzipThenUpdateFromTheConfiguredServersShowProgress() throws Exception {
        ShadowCcs.put("umi_update_enable", "true");
        playerPrefsServers(url);
        updateList = "{\"files\":[\"Resources/a.txt\",\"Resources/b.txt\"]}";
        run = new LauncherRun();
        run.until(() -> progress().equals("50%"));
        assertEquals(101, RunningState.getCurrentState());
        assertEquals("Unpacking resources", run.text("Fragment_Progressbar", R.id.progressBarBriefText));
        run.until(() -> RunningState.getCurrentState() == 102 && progress().equals("50%"));
        assertEquals("Updating resources", run.text("Fragment_Progressbar", R.id.progressBarBriefText));
        assertEquals("Downloading Resources/b.txt", run.text("Fragment_Progressbar", R.id.progressBarDetailText));
        run.until(() -> run.shown("Fragment_Loading"));

        assertEquals("1\n", new String(Files.readAllBytes(updated("Resources/Revision.txt").toPath())));
        assertEquals("patched /Resources/b.txt", new String(Files.readAllBytes(updated("Resources/b.txt").toPath())));
        // apollo_config's server (nothing listens there) comes first, then the PlayerPrefs one
        JSONObject apollo = new JSONObject(UmiEngine.lastTaskJson()).getJSONObject("update").getJSONObject("apollo_config");
        assertEquals("[\"http:\\/\\/127.0.0.1:8090\\/\",\"" + url.replace("/", "\\/") + "\"]", apollo.getJSONArray("server_urls").toString());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void acceptedRecommendedUpdateIsDownloaded() throws Exception {
        ShadowCcs.put("umi_update_enable", "true");
        playerPrefsServers(url);
        updateList = "{\"files\":[\"Resources/a.txt\"],\"recommended_update\":true}";
        run = new LauncherRun();
        run.until(() -> run.shown("Fragment_UpdateTips"));
        assertFalse(run.shown("Fragment_Progressbar"));
        assertEquals("New version available", run.text("Fragment_UpdateTips", R.id.new_version_text));
        button("Fragment_UpdateTips", R.id.update_button_positive).performClick();
        run.until(() -> run.shown("Fragment_Loading"));
        assertEquals(List.of("{\"recommended_update_result\":true}"), UmiEngine.commands());
        assertTrue(updated("Resources/a.txt").exists());
    }

    @Test
    public void declinedRecommendedUpdateStartsTheGameWithoutDownloading() throws Exception {
        ShadowCcs.put("umi_update_enable", "true");
        playerPrefsServers(url);
        updateList = "{\"files\":[\"Resources/a.txt\"],\"recommended_update\":true}";
        run = new LauncherRun();
        run.until(() -> run.shown("Fragment_UpdateTips"));
        button("Fragment_UpdateTips", R.id.update_button_negative).performClick();
        run.until(() -> run.shown("Fragment_Loading"));
        assertEquals(List.of("{\"recommended_update_result\":false}"), UmiEngine.commands());
        assertFalse(updated("Resources/a.txt").exists());
        assertEquals(1, run.activity.completions);
    }

    @Test
    public void unzipErrorShowsTheMessageBox() throws Exception {
        assertTrue(new File(context.getFilesDir(), "umi").createNewFile()); // no folder can go there
        run = new LauncherRun();
        run.until(() -> run.shown("Fragment_MessageBox"));
        assertTrue(run.text("Fragment_MessageBox", R.id.textView_message).startsWith("Unpacking the game's resources failed"));
        assertEquals("Confirm", button("Fragment_MessageBox", R.id.message_button_positive).getText().toString());
        assertEquals(View.GONE, button("Fragment_MessageBox", R.id.message_button_negative).getVisibility());
        assertFalse(run.shown("Fragment_Progressbar"));
        assertEquals(0, run.activity.completions);
    }

    @Test
    public void updateErrorStillStartsTheGame() throws Exception {
        ShadowCcs.put("umi_update_enable", "true");
        playerPrefsServers(url); // it has no update list: 404
        run = new LauncherRun();
        run.until(() -> run.shown("Fragment_Loading"));
        assertEquals(1, run.activity.completions);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aServerThatNeverAnswersIsGivenUpAfterItsTimeout() throws Exception {
        ShadowCcs.put("umi_update_enable", "true");
        playerPrefsServers(url);
        stall = true;
        run = new LauncherRun();
        run.until(() -> server.getRequestCount() == 1);
        Thread.sleep(31000);
        run.until(() -> run.shown("Fragment_Loading"));
        assertEquals(1, run.activity.completions);
    }

    @Test
    public void launchToolLinkPointsTheUpdateAtItsServer() throws Exception {
        playerPrefsServers("http://127.0.0.1:9/");
        updateList = "{\"files\":[\"Resources/a.txt\"]}";
        String launchData = "{\"serverID\":\"7\",\"updateURL\":\"" + url + "\",\"launcherEnable\":\"true\"}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sgame://launch?hok_umi_launch_data=" + Uri.encode(launchData)));
        run = new LauncherRun(link);
        run.until(() -> run.shown("Fragment_Loading"));
        JSONObject apollo = new JSONObject(UmiEngine.lastTaskJson()).getJSONObject("update").getJSONObject("apollo_config");
        assertEquals("[\"" + url.replace("/", "\\/") + "\"]", apollo.getJSONArray("server_urls").toString());
        assertEquals("[0,7]", apollo.getJSONArray("server_ids").toString());
        assertEquals("/update.json", server.takeRequest().getPath());
        assertTrue(updated("Resources/a.txt").exists());
    }
}

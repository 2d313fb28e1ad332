package umi.standin;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import umi.utils.http_downloader;
import umi.utils.zip;

/**
 * Stand-in for libUMI, the update engine's native library (the maker's, not served), behind the
 * shadows of umi.api, umi.utils.reporter, umi.utils.http_downloader and unzip_manager. begin takes
 * the task JSON and runs one task set at a time; each tick moves the tasks one step and returns
 * {"tasks":[{name, status, progress 0..10000, message, custom, error_code}]}. Messages are
 * {"key": i18n key, "fmt": argument} objects for i18n_format.
 * <ul>
 * <li>unzip: copies the asset {@value #PACKED_ASSET} to the cache folder, opens it through
 * umi.utils.zip like the library does, and unpacks one entry a tick into files/umi (CRC checked on
 * "force_check_crc", each entry read up to "max_retry_time" more times);</li>
 * <li>update (after unzip): downloads {@value #UPDATE_LIST} ({"files":[paths],
 * "recommended_update":bool}) from apollo_config.server_urls (else from those of the last begin that
 * had them, kept in files/umi/{@value #SERVERS_FILE}), then each listed file into files/umi,
 * one at a time through umi.utils.http_downloader. A failed download moves on to the next server;
 * when none is left the task ends in error. A recommended update waits as "pending" until
 * command_to_task gives {"recommended_update_result":bool}; false finishes without downloading.</li>
 * </ul>
 */
public final class UmiEngine {
    public static final String PACKED_ASSET = "umi/packed_res.zip";
    public static final String UPDATE_LIST = "update.json";
    public static final String SERVERS_FILE = "server_urls.json";
    /** Bits of umi.task_type. */
    private static final int UNZIP = 1;
    private static final int UPDATE = 2;

    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put("Confirm", "Confirm");
        TEXTS.put("UnzipTask", "Unpacking resources");
        TEXTS.put("UpdateTask", "Updating resources");
        TEXTS.put("loadingText", "Loading...");
        TEXTS.put("New Version", "New version available");
        TEXTS.put("Recommend Update Context", "An update is recommended. Download it now?");
        TEXTS.put("Update", "Update");
        TEXTS.put("Cancel Update Context", "Later");
        TEXTS.put("Unpacking", "Unpacking {}");
        TEXTS.put("Checking", "Checking for updates");
        TEXTS.put("Downloading", "Downloading {}");
        TEXTS.put("UnzipError", "Unpacking the game's resources failed: {}");
        TEXTS.put("UpdateError", "Update failed: {}");
    }

    private static UmiEngine running;
    private static String lastTaskJson;
    private static int lastHandle;
    private static final Map<Integer, int[]> downloads = new HashMap<>();
    private static final List<String> commands = new ArrayList<>();

    private final Context context = ActivityThread.currentApplication();
    private final File root = new File(context.getFilesDir(), "umi");
    private final Task unzip;
    private final Task update;

    private JSONObject unzipConfig;
    private ZipFile packed;
    private List<ZipEntry> entries;
    private int nextEntry;

    private List<String> urls = new ArrayList<>();
    private int urlIndex;
    private List<String> files;
    private int nextFile = -1;
    private int handle;
    private boolean waitingAnswer;
    private Boolean answer;

    private UmiEngine(int ops, JSONObject config) {
        unzip = (ops & UNZIP) != 0 ? new Task("unzip") : null;
        update = (ops & UPDATE) != 0 ? new Task("update") : null;
        unzipConfig = config.optJSONObject("unzip");
        if (unzipConfig == null) {
            unzipConfig = new JSONObject();
        }
        JSONObject updateConfig = config.optJSONObject("update");
        JSONObject apollo = updateConfig == null ? null : updateConfig.optJSONObject("apollo_config");
        JSONArray serverUrls = apollo == null ? null : apollo.optJSONArray("server_urls");
        File saved = new File(root, SERVERS_FILE);
        try {
            if (serverUrls != null && (root.isDirectory() || root.mkdirs())) {
                Files.write(saved.toPath(), serverUrls.toString().getBytes(StandardCharsets.UTF_8));
            } else if (serverUrls == null && saved.isFile()) {
                serverUrls = new JSONArray(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            // the servers stay those of this begin
        }
        for (int i = 0; serverUrls != null && i < serverUrls.length(); i++) {
            urls.add(serverUrls.optString(i));
        }
    }

    public static synchronized boolean begin(int ops, String json) {
        lastTaskJson = json;
        if (running != null) {
            return false;
        }
        try {
            running = new UmiEngine(ops, new JSONObject(json));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static synchronized String tick() {
        if (running != null) {
            running.step();
        }
        return queryStatus();
    }

    public static synchronized String queryStatus() {
        JSONArray tasks = new JSONArray();
        if (running != null) {
            for (Task task : new Task[] {running.unzip, running.update}) {
                if (task != null) {
                    tasks.put(task.toJson());
                }
            }
        }
        return "{\"tasks\":" + tasks + "}";
    }

    public static synchronized void commandToTask(int tt, String cmd) {
        commands.add(cmd);
        if (running != null && (tt & UPDATE) != 0 && running.waitingAnswer) {
            try {
                running.answer = new JSONObject(cmd).getBoolean("recommended_update_result");
            } catch (JSONException e) {
                // not an answer to the update prompt
            }
        }
    }

    public static synchronized void end() {
        if (running != null) {
            zip.close_zip_file(running.packed);
            running = null;
        }
    }

    static synchronized void onDownloaded(boolean success, int handle, int code) {
        downloads.put(handle, new int[] {success ? 1 : 0, code});
    }

    /** The text for key (the key itself if unknown) with fmt in place of "{}"; English only. */
    static String i18nFormat(String key, String fmt) {
        String text = TEXTS.get(key);
        return (text == null ? key : text).replace("{}", fmt == null ? "" : fmt);
    }

    static String libsDir() {
        return new File(new File(ActivityThread.currentApplication().getFilesDir(), "umi"), "libs").getAbsolutePath();
    }

    /** The task JSON of the last begin. */
    public static synchronized String lastTaskJson() {
        return lastTaskJson;
    }

    /** Every command_to_task text so far. */
    public static synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** Forgets the last run (between tests; a run in progress is ended). */
    public static synchronized void reset() {
        end();
        lastTaskJson = null;
        commands.clear();
        downloads.clear();
    }

    private void step() {
        if (unzip != null && unzip.running()) {
            stepUnzip();
        } else if (update != null && update.running() && (unzip == null || unzip.status.equals("finished"))) {
            stepUpdate();
        }
    }

    private void stepUnzip() {
        try {
            if (packed == null) {
                File copy = new File(context.getCacheDir(), "umi_packed.zip");
                try (InputStream in = context.getAssets().open(PACKED_ASSET)) {
                    Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                packed = zip.open_zip_file(copy.getPath());
                if (packed == null) {
                    throw new IOException(PACKED_ASSET + " is not a zip");
                }
                entries = new ArrayList<>();
                for (ZipEntry entry : Collections.list(packed.entries())) {
                    if (!entry.isDirectory()) {
                        entries.add(entry);
                    }
                }
                unzip.set("processing", 0, "UnzipTask", "");
            } else {
                ZipEntry entry = entries.get(nextEntry++);
                extract(entry);
                unzip.set("processing", nextEntry * 10000 / entries.size(), "Unpacking", entry.getName());
            }
            if (nextEntry == entries.size()) {
                unzip.set("finished", 10000, "UnzipTask", "");
                zip.close_zip_file(packed);
            }
        } catch (Exception e) {
            zip.close_zip_file(packed);
            unzip.fail(1, "UnzipError", String.valueOf(e.getMessage()));
        }
    }

    private void extract(ZipEntry entry) throws IOException {
        File out = new File(root, entry.getName());
        File dir = out.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        int retries = unzipConfig.optInt("max_retry_time", 0);
        for (int attempt = 0; ; attempt++) {
            ByteBuffer buffer = ByteBuffer.allocate((int) entry.getSize());
            long read = zip.read_entry(packed, entry, buffer);
            CRC32 crc = new CRC32();
            crc.update(buffer.array(), 0, (int) read);
            if (read == entry.getSize() && (!unzipConfig.optBoolean("force_check_crc") || crc.getValue() == entry.getCrc())) {
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    stream.write(buffer.array(), 0, (int) read);
                }
                return;
            }
            if (attempt >= retries) {
                throw new IOException(entry.getName() + " is damaged");
            }
        }
    }

    private void stepUpdate() {
        if (handle == 0 && files == null && !waitingAnswer) {
            update.set("processing", 0, "Checking", "");
            download(UPDATE_LIST, listFile());
            return;
        }
        if (waitingAnswer) {
            if (answer == null) {
                return;
            }
            waitingAnswer = false;
            update.custom = new JSONObject();
            if (answer) {
                nextFile();
            } else {
                update.set("finished", 10000, "UpdateTask", "");
            }
            return;
        }
        int[] result = downloads.remove(handle);
        if (result == null) {
            return; // still downloading
        }
        boolean ok = result[0] == 1;
        if (ok && files == null) {
            ok = readList();
            if (ok) {
                if (update.custom.optBoolean("recommended_update")) {
                    update.status = "pending";
                    waitingAnswer = true;
                } else {
                    nextFile();
                }
                return;
            }
        }
        if (!ok) {
            if (++urlIndex >= urls.size()) {
                update.fail(result[1], "UpdateError", result[1] == 0 ? "no server reached" : "HTTP " + result[1]);
            } else if (files == null) {
                download(UPDATE_LIST, listFile());
            } else {
                download(files.get(nextFile), new File(root, files.get(nextFile)));
            }
            return;
        }
        nextFile++;
        update.progress = nextFile * 10000 / files.size();
        if (nextFile == files.size()) {
            update.set("finished", 10000, "UpdateTask", "");
        } else {
            download(files.get(nextFile), new File(root, files.get(nextFile)));
        }
    }

    private File listFile() {
        return new File(context.getCacheDir(), UPDATE_LIST);
    }

    private boolean readList() {
        try {
            JSONObject list = new JSONObject(new String(Files.readAllBytes(listFile().toPath()), StandardCharsets.UTF_8));
            JSONArray names = list.getJSONArray("files");
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < names.length(); i++) {
                paths.add(names.getString(i));
            }
            files = paths;
            update.custom.put("recommended_update", list.optBoolean("recommended_update"));
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    private void nextFile() {
        nextFile = 0;
        if (files.isEmpty()) {
            update.set("finished", 10000, "UpdateTask", "");
        } else {
            update.set("processing", 0, "Downloading", files.get(0));
            download(files.get(0), new File(root, files.get(0)));
        }
    }

    private void download(String path, File target) {
        if (urlIndex >= urls.size()) {
            update.fail(0, "UpdateError", "no update server");
            return;
        }
        if (files != null) {
            update.message = message("Downloading", path);
        }
        target.getParentFile().mkdirs();
        String base = urls.get(urlIndex);
        handle = ++lastHandle;
        http_downloader.download(handle, (base.endsWith("/") ? base : base + "/") + path, target.getPath());
    }

    private static JSONObject message(String key, String fmt) {
        JSONObject message = new JSONObject();
        try {
            message.put("key", key);
            message.put("fmt", fmt);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return message;
    }

    private static final class Task {
        final String name;
        String status = "init";
        int progress;
        Object message = "";
        JSONObject custom = new JSONObject();
        int errorCode;

        Task(String name) {
            this.name = name;
        }

        boolean running() {
            return !status.equals("finished") && !status.equals("error");
        }

        void set(String status, int progress, String key, String fmt) {
            this.status = status;
            this.progress = progress;
            this.message = message(key, fmt);
        }

        void fail(int code, String key, String fmt) {
            status = "error";
            errorCode = code;
            message = message(key, fmt);
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("name", name);
                json.put("status", status);
                json.put("progress", progress);
                json.put("message", message);
                json.put("custom", custom);
                json.put("error_code", errorCode);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
    }
}

package com.welvatix.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

/** SGameUtility statics the engine calls (job 3). */
@RunWith(RobolectricTestRunner.class)
public class SGameUtilityTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnityPlayer(activity); // the engine's player makes the game activity current
    }

    private static boolean sent(String object, String method, String message) {
        for (String[] m : UnityPlayer.sentMessages()) {
            if (m[0].equals(object) && m[1].equals(method) && m[2].equals(message)) return true;
        }
        return false;
    }

    private void network(int type, int subtype, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void deviceStorageMemoryAndNetworkInfo() {
        network(ConnectivityManager.TYPE_WIFI, 0, true);
        assertEquals(1, SGameUtility.GetNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
        assertEquals(2, SGameUtility.GetNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertEquals(4, SGameUtility.GetNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, false);
        assertEquals(-1, SGameUtility.GetNetworkType());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1536L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(1536, SGameUtility.getAvailMemory());

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 200);
        assertEquals(200L * ShadowStatFs.BLOCK_SIZE, SGameUtility.GetFreeDiskSpace());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 64 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE * 1024, 0, 0);
        assertEquals(64 * 1024, SGameUtility.getTotalExternalDiskSize());
        assertFalse(SGameUtility.hasSdCard());
        assertTrue(new File(SGameUtility.GetApkAbsPath()).getName().length() > 0);
        assertEquals(activity.getFilesDir().getAbsolutePath(), SGameUtility.GetInternalDir());
    }

    @Test
    public void crashRecordsAreReadOnceAndTheLogKeepsItsNewestPart() throws Exception {
        File dir = activity.getDir("bugly", Context.MODE_PRIVATE);
        try (FileWriter w = new FileWriter(new File(dir, "reg_record.txt"))) {
            w.write("header\nx0\nr1\nr2\nr3\nlibgame.so.1\neighteen_characters\nz\n");
        }
        try (FileWriter w = new FileWriter(new File(dir, "map_record.txt"))) {
            w.write("header\nlib.so 7000\n");
        }
        LinkedHashMap<String, String> data = SGameUtility.getExtraDatas(activity);
        String pad = " ".repeat(16);
        // columns 18 wide until an entry passes 16 characters, 28 wide from then on
        assertEquals("  x0" + pad + "r1" + pad + "r2" + pad + "r3\n  libgame.so.1" + pad + "eighteen_characters" + " ".repeat(9) + "z\n",
                data.get("regInfos"));
        assertEquals("  lib.so 7000\n", data.get("mapInfos"));
        assertEquals(0, dir.list().length);
        assertTrue(SGameUtility.getExtraDatas(activity).isEmpty());
        assertNull(SGameUtility.getExtraDatas(null));
        // a one-character entry is padded out to the whole column
        try (FileWriter w = new FileWriter(new File(dir, "reg_record.txt"))) {
            w.write("header\na\nb\n");
        }
        assertEquals("  a" + " ".repeat(17) + "b\n", SGameUtility.getExtraDatas(activity).get("regInfos"));

        SGameUtility.g_logBuffer.setLength(0);
        SGameUtility.dtLog("");
        assertEquals(0, SGameUtility.g_logBuffer.length());
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 99; i++) line.append('a');
        for (int i = 0; i < 110; i++) SGameUtility.dtLog(i == 109 ? "last" : line.toString());
        assertEquals(10 * 1024, SGameUtility.g_logBuffer.length());
        assertTrue(SGameUtility.g_logBuffer.toString().endsWith("a\nlast\n"));
    }

    /** Contacts and calendar as the system providers answer: rows kept in memory. */
    public static class RowsProvider extends ContentProvider {
        static final java.util.Map<String, List<ContentValues>> tables = new java.util.HashMap<>();

        static List<ContentValues> table(Uri uri) {
            return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<ContentValues> rows = table(uri);
            String[] columns = projection;
            if (columns == null) {
                java.util.Set<String> keys = new java.util.LinkedHashSet<>();
                for (ContentValues row : rows) keys.addAll(row.keySet());
                columns = keys.toArray(new String[0]);
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = table(uri);
            ContentValues row = new ContentValues(values);
            row.put("_id", rows.size() + 1L);
            row.put(CalendarContract.Events.DELETED, "0");
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public int delete(Uri uri, String selection, String[] args) {
            long id = ContentUris.parseId(uri);
            return table(uri).removeIf(row -> row.getAsLong("_id") == id) ? 1 : 0;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactsAsJsonAndCalendarEventsAddedFoundAndDeleted() throws Exception {
        Robolectric.setupContentProvider(RowsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(RowsProvider.class, CalendarContract.AUTHORITY);
        RowsProvider.tables.clear();
        ContentValues ann = new ContentValues();
        ann.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Ann");
        ann.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+1 555 0100");
        activity.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ann);
        JSONArray contacts = new JSONArray(SGameUtility.getAllContacts());
        assertEquals(1, contacts.length());
        assertEquals("Ann", contacts.getJSONObject(0).getString("name"));
        assertEquals("+1 555 0100", contacts.getJSONObject(0).getString("phoneNumber"));
        assertEquals("1", contacts.getJSONObject(0).getString("id"));

        assertEquals(0, SGameUtility.addCalendar("2030-01-02 10:00:00", "2030-01-02 11:00:00", "Season start", "Ranked", 15));
        ContentValues calendar = RowsProvider.tables.get("calendars").get(0);
        assertEquals("HOK@calendars.example", calendar.getAsString(CalendarContract.Calendars.ACCOUNT_NAME));
        ContentValues event = RowsProvider.tables.get("events").get(0);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(utc.parse("2030-01-02 10:00:00").getTime(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals(15, (int) RowsProvider.tables.get("reminders").get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
        // a second event goes into the app's calendar found by its account
        assertEquals(0, SGameUtility.addCalendar("2030-02-01 10:00:00", "2030-02-01 11:00:00", "Finals", "", -5));
        assertEquals(1, RowsProvider.tables.get("calendars").size());
        assertEquals(0, (int) RowsProvider.tables.get("reminders").get(1).getAsInteger(CalendarContract.Reminders.MINUTES));

        assertEquals(1, SGameUtility.IsHaveCalendarEvent("Season start"));
        assertEquals(0, SGameUtility.deleteCalendarEvent("Season start"));
        assertEquals(-105, SGameUtility.IsHaveCalendarEvent("Season start"));
        assertEquals(1, SGameUtility.IsHaveCalendarEvent("Finals"));
        assertEquals(-2, SGameUtility.addCalendar("2030-01-02", "2030-01-02", "Bad", "", 0));
    }

    @Test
    public void batteryTemperatureAppListsWifiNameAndFileCopy() throws Exception {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        assertEquals(31.5, SGameUtility.getBatteryTemperature(), 0.001);
        SGameUtility.StopHOKTemperature();

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertTrue(SGameUtility.IsAppInstalled("com.tencent.mm"));
        assertTrue(SGameUtility.IsAppRun("com.tencent.mm"));
        assertFalse(SGameUtility.IsAppInstalled("com.tencent.mobileqq"));
        assertEquals("", SGameUtility.BackApps()); // package visibility from Android 11 on

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("", SGameUtility.GetWifiName());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("HomeNet", SGameUtility.GetWifiName());

        File src = new File(activity.getFilesDir(), "a.bin");
        Files.write(src.toPath(), new byte[] {1, 2, 3});
        File dst = new File(activity.getFilesDir(), "x/y/b.bin");
        assertTrue(SGameUtility.CopyFile(src.getPath(), dst.getPath()));
        assertEquals(3, Files.readAllBytes(dst.toPath()).length);
        assertFalse(SGameUtility.CopyFile(src.getPath(), dst.getPath()));
        assertFalse(SGameUtility.CopyFile(new File(activity.getFilesDir(), "none").getPath(), dst.getPath() + "2"));
    }

    @Test
    public void tmsConnectionStateReachesTheEngine() {
        SGameUtility.InitTMS();
        assertTrue(sent("BootObj/TsmSDKSys", "OnTSDMState", "1"));
        assertFalse(SGameUtility.isSupportAccelerate());
        assertFalse(SGameUtility.switchAppNetWorkAccelerated(true));
        SGameUtility.StopTms();
        assertTrue(sent("BootObj/TsmSDKSys", "OnTSDMState", "2"));
        SGameUtility.deviceDirectControlInit(); // no MediaTek library here: control stays off
        assertEquals(0, SGameUtility.deviceDirectControl(1, "fps", 60));
    }
}

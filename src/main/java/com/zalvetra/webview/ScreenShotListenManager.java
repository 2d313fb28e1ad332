/*
 * Watches the MediaStore image tables and reports the newest image to a listener when that image
 * looks like a screenshot. startListen registers two content observers that run on the main
 * thread. On each change the newest image row is queried, and its path, size and age in
 * milliseconds pass through three checks: the image was added at most 25 seconds ago, the path
 * differs from the last one seen, and the path contains a keyword. A static list of reported paths
 * is shared by every instance, so one path is not reported twice. newInstance, startListen and
 * stopListen must run on the main thread, and stopListen clears the listener, so setListener must
 * be called again before the next startListen.
 */
package com.zalvetra.webview;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ScreenShotListenManager {
    public static final String TAG = "CaptureScreen";
    private static final String[] MEDIA_PROJECTIONS = {"_data", "datetaken"};
    /**
     * Projection used from Jelly Bean up to below Q; it adds the image size columns and
     * date_added, which is in seconds.
     */
    private static final String[] MEDIA_PROJECTIONS_API_16 = {"_data", "datetaken", "width", "height", "date_added"};
    /**
     * checkScreenShot tests the lower-cased image path against these substrings, and a single hit
     * marks the row as a screenshot.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏", "Screenshots", "screenshots"};
    /**
     * Static, so every instance shares it; checkCallback keeps it to at most 20 paths.
     */
    private static final List<String> sHasCallbackPaths = new ArrayList();
    /**
     * Filled by the first instance constructed and kept for the rest of the process.
     */
    private static Point sScreenRealSize = null;
    private MediaContentObserver mExternalObserver;
    private ContentObserver mInternalObserver;
    private OnScreenShotListener mListener;
    private long mStartListenTime;
    /**
     * Both observers are built with this handler, so their onChange, and with it the whole
     * detection path, runs on the main thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
     private Context mContext;

    /**
     * Holds the path of the last row that passed the freshness check. A row with the same path is
     * rejected until a successful report resets this to empty.
     */
    String m_LastSharePath = "";

    /**
     * 截屏回调
     */
    public interface OnScreenShotListener {
        /**
         * Receives the file path of the detected image, called on the main thread.
         */
        void onShot(String imagePath);
    }

    public static ScreenShotListenManager newInstance(Context context) {
        assertInMainThread();
        return new ScreenShotListenManager(context);
    }

    private ScreenShotListenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        mContext = context;
        if (sScreenRealSize == null) {
            sScreenRealSize = getRealScreenSize();
        }
    }

    public void startListen() {
        assertInMainThread();
        mStartListenTime = System.currentTimeMillis();
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mUiHandler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mUiHandler);
        // From Q on, notifyForDescendants is true, so changes to child URIs of the image table
        // also fire; before Q only the table URI itself does.
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, mInternalObserver);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, mExternalObserver);
    }

    public void stopListen() {
        assertInMainThread();
        // Each observer is unregistered at most once. A failure is printed and ignored so the
        // second observer is still released.
        if (mInternalObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            try {

                mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mExternalObserver = null;
        }
        mStartListenTime = 0L;
        mListener = null;
    }

    /**
     * Reads the newest row of the table that changed and passes its path, date taken, pixel size
     * and age in ms to handleMediaRowData. A failed query or read is logged and dropped, and no
     * callback fires.
     */
    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor;
        int width;
        int height;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q on, all columns are fetched newest first, and only the first row is read
                // below.
                cursor = mContext.getContentResolver().query(contentUri, null, null, null, "date_added DESC");
            } else {
                // Before Q, the sort string carries "limit 1" so the query returns only the newest
                // row.
                cursor = mContext.getContentResolver().query(contentUri, Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? MEDIA_PROJECTIONS : MEDIA_PROJECTIONS_API_16, null, null, "date_added desc limit 1");
            }
        } catch (Exception e) {
            Log.d(TAG, "capture error");
            e.printStackTrace();
            return;
        }
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex("_data");
                int dateTokenIndex = cursor.getColumnIndex("datetaken");
                int dataAddedIndex = cursor.getColumnIndex("date_added");
                // Below Jelly Bean the projection has no size columns, so -1 selects the
                // file-decoding branch below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    width = -1;
                    height = -1;
                } else {
                 // Here width and height hold column indexes, not pixels; the reads in the else
                 // branch below turn them into sizes.
                 width = cursor.getColumnIndex("width");
                 height = cursor.getColumnIndex("height");
                }
                String data = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTokenIndex);
                long dateAdded = cursor.getLong(dataAddedIndex);
                long now = System.currentTimeMillis();
                // date_added is in seconds, so it is scaled to ms before being compared with the
                // clock. For example, date_added 100 gives 100000 ms; with now at 112000 the delta
                // is 12000 ms.
                long realDateAdded = dateAdded * 1000;
                 long offest = now - realDateAdded;
                 String tb = "handleMediaContentChange " + data + "  tokentime " + dateTaken + " ,add " + realDateAdded+ ", delta " + offest +",cur:" + System.currentTimeMillis();
                Log.d(TAG, tb);
                              // without width/height columns, read the size from the image file
                              if (width<0||height<0 )
                              {
                                  Point wid=getImageSize(data);
                                  width=wid.x;
                                  height=wid.y;
                              } else {
                                  width  = cursor.getInt(width);
                                  height = cursor.getInt(height);
                              }

                handleMediaRowData(data, dateTaken, width, height, offest);
            }
        } catch (Exception e) {
            Log.d(TAG, "capture error");
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path after a successful query, including when the row
            // read throws.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

    }
    /**
     * inJustDecodeBounds reads only the image header, so no pixel memory is allocated and only the
     * stored width and height come back.
     */
    private Point getImageSize(String path){
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return  new Point(options.outWidth,options.outHeight);

    }

    private void handleMediaRowData(String data, long dateTaken, int width, int height, long delta) {
        // checkCallback is tested last because it records the path as a side effect, so only paths
        // that passed the other checks with a listener set get recorded.
        if (checkScreenShot(data, dateTaken, width, height, delta) && mListener != null && !checkCallback(data)) {
            mListener.onShot(data);
            // Reset so the repeat check in checkScreenShot does not hold this path; checkCallback
            // still stops a second report for it.
            m_LastSharePath = "";
        }
    }

    private boolean checkScreenShot(String data, long dateTaken, int width, int height, long delta) {
        // Rows added more than 25 seconds ago are ignored; a delta of 30000 returns false and 5000
        // goes on.
        if (delta > 25000 ) {
            return false;
        }

        // The path is stored before the empty and keyword checks, so a second notification for the
        // same non-matching row stops here.
        if (!m_LastSharePath.equals(data)) {
            m_LastSharePath = data;
        } else {
            return false;
        }

        Log.d(TAG, "checkscreent ok:" + data);

        if (TextUtils.isEmpty(data)) {
            return false;
        }

        // For example, "/Pictures/Screenshots/Screenshot_1.png" lower-cases to a string containing
        // "screenshot" and returns true.
        String lowCasePath = data.toLowerCase();
        for (String keyWord : KEYWORDS) {
            if (lowCasePath.contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

    private boolean checkCallback(String imagePath) {
        if (sHasCallbackPaths.contains(imagePath)) {
            return true;
        }
        // When the list reaches 20, the 5 oldest paths are dropped first, so 20 entries shrink to
        // 15 and then 16 after the add.
        if (sHasCallbackPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                sHasCallbackPaths.remove(0);
            }
        }
        sHasCallbackPaths.add(imagePath);
        return false;
    }

    /**
     * From Jelly Bean MR1 on, getRealSize gives the full display size. Earlier versions try
     * getRawWidth/getRawHeight by reflection and fall back to getWidth/getHeight. If an outer step
     * throws, the Point stays (0,0).
     */
    private Point getRealScreenSize() {

        Point screenSize = null;
        try {


            screenSize = new Point();
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display disp = windowManager.getDefaultDisplay();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                disp.getRealSize(screenSize);
            } else {
                try {
                    Method rawWidth = Display.class.getMethod("getRawWidth");
                    Method rawHeight = Display.class.getMethod("getRawHeight");
                    screenSize.set(((Integer) rawWidth.invoke(disp, new Object[0])).intValue(), ((Integer) rawHeight.invoke(disp, new Object[0])).intValue());
                } catch (Exception e) {
                    screenSize.set(disp.getWidth(), disp.getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

    public void setListener(OnScreenShotListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Remembers which table it watches and re-queries that whole table on every change, whatever
     * the selfChange flag.
     */
    private class MediaContentObserver extends ContentObserver {
        private Uri mContentUri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            this.mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }

    private static void assertInMainThread() {
        // A thread without a looper also fails this test, because myLooper returns null there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            if (elements != null) {
                if (elements.length >= 4) {
                    // The stack frame at index 3 names the method in the message; with a shorter
                    // trace the message ends in null.
                    StackTraceElement element = elements[3];

                    methodMsg = element.toString();
                }
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }
}

package com.welvatix.Common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.URLUtil;

import com.welvatix.Utils.LogWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MediaProjection and VirtualDisplay need API 21, so callers must check the platform version
 * before using this class.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCaptureManager {
    public final String TAG = this.getClass().getSimpleName();

    private static ScreenCaptureManager instance;
    private MediaProjection mMediaProjection;
    private MediaProjectionManager mProjectionManager;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    private ZalvetraEx mActivity;
    private boolean toggle = false;
    private ProcessImageTask mProcessImageTask;
    private PreProcessImage mPreImageTask;

    private String mRemotePath;
    private String mUrl;
    private String mDataJson;
    private String mHeaderJson;
    private boolean mIsLowDevices;

    private ScreenCaptureManager() {

    }

    /**
     * Lazily created singleton; all capture state lives in this one shared instance.
     */
    public static ScreenCaptureManager getInstance() {
        if (instance == null) {
            instance = new ScreenCaptureManager();
        }

        return instance;
    }

    public class MediaProjectionStopCallback extends MediaProjection.Callback {

        /**
         * Runs when the projection is stopped, including through onDestroy(); afterwards both
         * availability checks return false until init() runs again.
         */
        @Override
        public void onStop() {
            LogWriter.writeLog("onStop: ");
            ReleaseVirtualDisplay();
            mMediaProjection.unregisterCallback(MediaProjectionStopCallback.this);
            mActivity = null;
        }
    }

    /**
     * Takes the result code and Intent from the consent screen opened by init(). It does nothing
     * before init() sets mProjectionManager, and a refused consent leaves mMediaProjection null.
     */
    public void CacheProjectionManager(int resultCode, Intent data) {
        if (mProjectionManager != null) {
            mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
            if (mMediaProjection != null) {
                mMediaProjection.registerCallback(new MediaProjectionStopCallback(), null);
            } else {
                LogWriter.writeLog("Cache Projection Manager Failed!!");
            }
        }
    }

    /**
     * The projection is stored even when init() has not run, but the stop callback is registered
     * only after init() has set mProjectionManager.
     */
    public void CacheProjectionManager(MediaProjection mediaProjection) {
        mMediaProjection = mediaProjection;
        if (mProjectionManager != null) {
            mMediaProjection.registerCallback(new MediaProjectionStopCallback(), null);
        } else {
            LogWriter.writeLog("Cache Projection Manager Failed!!");
        }
    }

    public boolean IsProjectionManagerAvailable() {
        return mProjectionManager != null && mMediaProjection != null && mActivity != null;
    }

    /**
     * True only after initVirtualDisplay(), which creates the reader and display that a capture
     * needs.
     */
    public boolean IsVisualDisplayAvailable() {
        return mProjectionManager != null && mMediaProjection != null && mActivity != null && mImageReader != null && mVirtualDisplay != null;
    }

    /**
     * Fields are nulled so repeated calls release each resource at most once. Clearing the
     * listener stops a late frame from starting another upload.
     */
    public void ReleaseVirtualDisplay() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }

        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader = null;
        }
    }

    /**
     * Arms a single capture. The upload settings are stored in fields that the listener reads when
     * the next frame arrives.
     */
    public void StartScreenCapture(String remotePath, String url, String dataJson, String headerJson, boolean isLowDevices) {
        toggle = true;
        mRemotePath = remotePath;
        mUrl = url;
        mDataJson = dataJson;
        mHeaderJson = headerJson;
        mIsLowDevices = isLowDevices;

        // The pre-task gets the display and reader as they are at this moment; if
        // initVirtualDisplay() has not run, both are null and no frame is captured.
        PreTaskParam param = new PreTaskParam(mVirtualDisplay, mImageReader);
        mPreImageTask = new PreProcessImage();
        mPreImageTask.execute(param);
    }

    /**
     * Opens the system consent screen. Nothing can be captured until that result reaches
     * CacheProjectionManager(int, Intent) and initVirtualDisplay() has run.
     */
    public void init(ZalvetraEx unityPlayerActivity) {
        mActivity = unityPlayerActivity;

        mProjectionManager = (MediaProjectionManager)unityPlayerActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = mProjectionManager.createScreenCaptureIntent();
        unityPlayerActivity.startActivityForResult(captureIntent, 2001);
    }

    /**
     * ImageReader's format parameter is annotated for ImageFormat constants, so passing
     * PixelFormat.RGBA_8888 needs the lint check suppressed.
     */
    @SuppressLint("WrongConstant")
    public void initVirtualDisplay() {
        // Requires a non-null mActivity and mMediaProjection, so init() and CacheProjectionManager
        // must have run first.
        int screen_density = mActivity.getResources().getDisplayMetrics().densityDpi;
        Point screen_realSize = new Point();
        // The real size includes the system bars, so the capture covers the full physical screen.
        mActivity.getWindowManager().getDefaultDisplay().getRealSize(screen_realSize);
        int width = screen_realSize.x;
        int height = screen_realSize.y;

        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 5);
        mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), null);
        // The display starts with no surface. No frames arrive until PreProcessImage attaches the
        // reader's surface.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("Screenshot", width, height, screen_density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, null, null, null);
    }

    public void onDestroy() {
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
    }

    public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            LogWriter.writeLog("onImageAvailable");

            // toggle allows one frame per StartScreenCapture call; later frames are ignored until
            // the next call.
            if (toggle) {
                ProcessImageParam param = new ProcessImageParam(reader, mRemotePath, mUrl, mDataJson, mHeaderJson, mIsLowDevices, mActivity);
                if (mProcessImageTask != null) {
                    // cancel(false) does not interrupt a doInBackground that is already running,
                    // so an earlier upload may still complete.
                    mProcessImageTask.cancel(false);
                    mProcessImageTask = null;
                }
                mProcessImageTask = new ProcessImageTask();
                mProcessImageTask.execute(param);

                // clear surface to avoid image available be called multi-time
                mVirtualDisplay.setSurface(null);
                toggle = false;
            }
        }
    }

    public static class PreProcessImage extends AsyncTask<PreTaskParam, Void, Void> {
        @Override
        public Void doInBackground(PreTaskParam... preParams) {
            PreTaskParam preParam = preParams[0];
            if (preParam == null || preParam.imageReader == null)
                return null;

            LogWriter.writeLog("PreProcessImage process");
            try{
                // clear surface before start pre task
                Image latestImage = preParam.imageReader.acquireLatestImage();
                if (latestImage != null) {
                    latestImage.close();
                }
                // Attaching the surface here resumes the frame delivery that the listener detached
                // after its last capture.
                if (preParam.virtualDisplay != null) {
                    preParam.virtualDisplay.setSurface(preParam.imageReader.getSurface());
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }

            return null;
        };
    }

    public static class ProcessImageParam {
        ImageReader imageReader;
        String remotePath;
        String url;
        String dataJson;
        String headerJson;
        boolean isLowDevices;
        ZalvetraEx activity;

        public ProcessImageParam(ImageReader reader, String remotePath, String url, String dataJson, String headerJson, boolean isLowDevices, ZalvetraEx activity) {
            this.imageReader = reader;
            this.remotePath = remotePath;
            this.url = url;
            this.dataJson = dataJson;
            this.headerJson = headerJson;
            this.isLowDevices = isLowDevices;
            this.activity = activity;
        }
    }

    public static class PreTaskParam {
        private VirtualDisplay virtualDisplay;
        private ImageReader imageReader;

        public PreTaskParam(VirtualDisplay virtualDisplay, ImageReader imageReader) {
            this.virtualDisplay = virtualDisplay;
            this.imageReader = imageReader;
        }
    }

    /**
     * Turns the latest frame into JPEG bytes and posts them as a multipart form to param.url. It
     * reports success to the activity only from the async response.
     */
    public static class ProcessImageTask extends AsyncTask<ProcessImageParam, Void, Void> {
        /**
         * Kept as a field so the HTTP callback can still reach the activity after doInBackground
         * returns.
         */
        private ZalvetraEx m_Activity;

        @Override
        public Void doInBackground(ProcessImageParam... params) {
            ProcessImageParam param = params[0];
            if (param == null)
                return null;
            m_Activity = param.activity;
            if (m_Activity == null)
                return null;
            ImageReader imageReader = param.imageReader;
            if (imageReader == null)
                return null;

            try {
                Image image = imageReader.acquireLatestImage();
                if (image == null)
                    return null;

                final boolean isLowDevices = param.isLowDevices;

                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int width = image.getWidth();
                int height = image.getHeight();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows may be padded beyond width. For example, width 1080, pixelStride 4 and
                // rowStride 4352 give rowPadding 32, so the bitmap is 1080 + 32/4 = 1088 pixels
                // wide.
                int rowPadding = rowStride - pixelStride * width;

                // create bitmap
                Bitmap mBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                // The bitmap is sized to the padded row length so the whole buffer copies in one
                // call; the padding columns stay in the image.
                mBitmap.copyPixelsFromBuffer(buffer);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // compress jpeg
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100 , baos);

                // resample bitmap (must after basic compress operation)
                if (!isLowDevices) {
                    LogWriter.writeLog("Bitmap re-sample");
                    byte[] byteArray = baos.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Halves each dimension, for example from 1088x2400 to 544x1200, which cuts
                    // the pixel count to a quarter.
                    options.inSampleSize = 2;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inJustDecodeBounds = false;
                    // Decoding into mBitmap reuses its memory, since the half-size result fits
                    // inside it.
                    options.inBitmap = mBitmap;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }

                final byte[] finalByte = baos.toByteArray();

                try {
                    String remotePath = param.remotePath;
                    String url = param.url;
                    String dataJson = param.dataJson;
                    String headerJson = param.headerJson;

                    LogWriter.writeLog("remotePath:" + remotePath);
                    LogWriter.writeLog("url:" + url);
                    LogWriter.writeLog("dataJson:" + dataJson);
                    LogWriter.writeLog("headerJson:" + headerJson);

                    // An invalid URL ends the task after closing the image, with no upload and no
                    // callback.
                    if (!URLUtil.isValidUrl(url)) {
                        LogWriter.writeLog("Invalid url:" + url);
                        image.close();
                        return null;
                    }

                    JSONObject m_Datas = new JSONObject(dataJson);
                    JSONObject m_Header = new JSONObject(headerJson);

                    Map<String, Object> m_Map = new HashMap<>();
                    Iterator itor = m_Datas.keys();
                    while (itor.hasNext()){
                        String key = (String)itor.next();
                        // A JSON null is stored as JSONObject.NULL, not as Java null, so it passes
                        // the null check below and is sent as the text "null".
                        m_Map.put(key,m_Datas.get(key));
                    }

                    Map<String, Object> m_Header_Map = new HashMap<>();
                    itor = m_Header.keys();
                    while (itor.hasNext()){
                        String key = (String)itor.next();
                        m_Header_Map.put(key,m_Header.get(key));
                    }


                    OkHttpClient mOkHttpClient = new OkHttpClient();
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream")
                            , finalByte);

                    MultipartBody.Builder multipartBody = new MultipartBody.Builder();

                    multipartBody.setType(MultipartBody.FORM);
                    for(String key: m_Map.keySet()) {
                        if(m_Map.get(key)!=null) {
                            multipartBody.addFormDataPart(key,m_Map.get(key).toString());
                        }
                    }
                    multipartBody.addFormDataPart("fileContent" //request field name
                            , remotePath //filename
                            , fileBody);

                    RequestBody requestBody = multipartBody.build();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.addHeader("Content-Type","multipart/form-data").addHeader("Charset", "UTF-8");
                    for(String key: m_Header_Map.keySet()) {
                        if(m_Header_Map.get(key)!=null) {
                            requestBuilder.addHeader(key,m_Header_Map.get(key).toString());
                        }
                    }
                    Request request = requestBuilder.url(url).post(requestBody).build();

                    Call call= mOkHttpClient.newCall(request);
                    // The request is sent asynchronously, so the image and the stream below are
                    // closed without waiting for the response.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogWriter.writeLog("OKHttp Fail:" + e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            LogWriter.writeLog("OKHttp Response Call Back:" + response.body().string() + " Code " + response.code());
                            // Only status codes below 400 notify the activity; failures and error
                            // codes are only logged.
                            if(response.code()<400)
                            {
                                m_Activity.OnScreenShotFinished("1");
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached after a JSONException too, so the image is closed on every path except
                // an UnsupportedOperationException.
                image.close();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }

            return null;
        }


    }
}

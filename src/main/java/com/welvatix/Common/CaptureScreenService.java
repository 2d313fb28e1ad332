package com.welvatix.Common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import com.welvatix.Utils.LogWriter;

/**
 * Foreground service that holds the screen-capture consent: from Android 10 a media projection may
 * only be taken inside such a service. It takes the projection from the consent result that
 * ZalvetraEx passes in ("code", "data") and hands it to ScreenCaptureManager.
 */
public class CaptureScreenService extends Service {
    private static final String CHANNEL_ID = "capture_screen";
    private static final int NOTIFICATION_ID = 2001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Screen capture", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }

        int code = intent.getIntExtra("code", 0);
        Intent data = intent.getParcelableExtra("data");
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjection projection = data == null ? null : projectionManager.getMediaProjection(code, data);
        if (projection == null) {
            LogWriter.writeLog("CaptureScreenService: no media projection in the consent result");
            stopSelf();
            return START_NOT_STICKY;
        }
        ScreenCaptureManager.getInstance().CacheProjectionManager(projection);
        return START_NOT_STICKY;
    }
}

/*
 * Receives Firebase Cloud Messaging pushes. When a message's data carries a non-empty trigger
 * value, it reschedules the periodic background update job from the configuration that
 * miverio_manager last saved. New registration tokens are only logged, and both callbacks flush
 * the log before returning.
 */
package umi.update.android;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import umi.utils.log;

public class miverio_fcm_receiver extends FirebaseMessagingService {
    /**
     * Data key whose value triggers rescheduling; any non-empty value counts, whatever its
     * content.
     */
    public static final String FCM_DATA_KEY = "bg_update_trigger";
    /**
     * Topic that miverio_manager.register_worker subscribes to after scheduling the job.
     */
    public static final String FCM_TOPIC = "bg_update_topic";

    /**
     * 收到带有触发字段的 FCM 消息时, 按上次保存的配置重新规划后台升级任务
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        log.get().info(log.get().cat.update,
                "[onMessageReceived onMessageReceived] from: {}", message.getFrom());
        super.onMessageReceived(message);
        if (message.getData().isEmpty() == false) {
          String bg_update_trigger = message.getData().get(FCM_DATA_KEY);
          if (bg_update_trigger != null) {
              if (bg_update_trigger.isEmpty() == false) {
                  log.get().info(log.get().cat.update,
                          "[onMessageReceived onMessageReceived] triggered, {}={}", FCM_DATA_KEY, bg_update_trigger);
                  // If no configuration was saved yet, the callee logs a warning and returns
                  // without scheduling anything.
                  miverio_manager.schedule_update_service_job_by_last_config(this.getApplicationContext());
              }
          }
        }
        log.get().force_flush();
    }

    /**
     * 当 firebase 重新生成 token 时回调, 这里只记录日志
     */
    @Override
    public void onNewToken(String token) {
        log.get().info(log.get().cat.update,
                "[onMessageReceived onNewToken]{}", token);
        log.get().force_flush();
    }
}

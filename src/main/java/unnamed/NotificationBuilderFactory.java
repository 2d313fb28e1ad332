/*
 * Creates a Notification.Builder for a context, bound to the given notification channel id.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilderFactory {
  public static Notification.Builder create(Context context, String channelId) {
    return new Notification.Builder(context, channelId);
  }
}

/*
 * Builds a Notification.MessagingStyle with the given Person as the user shown for replies.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;

public final class MessagingStyles {
    public static Notification.MessagingStyle newMessagingStyle(Person person) {
        return new Notification.MessagingStyle(person);
    }
}

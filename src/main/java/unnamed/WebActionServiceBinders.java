/*
 * Always returns null, whatever service is passed in; the argument is never read.
 */
package unnamed;

import android.os.IBinder;

import com.tencent.weg.web.api.service.WebActionService;

public final class WebActionServiceBinders {
  public static IBinder getBinder(WebActionService service) {
    return null;
  }
}

/*
 * Casts the rf target to x3 and calls its a method with flags, params, 0 and false; any other
 * target type throws ClassCastException.
 */
package unnamed;

import com.tencent.wechat.weappsdk.x3;

import java.util.ArrayList;

public final class WeAppSdkInvoker {

  public static void invoke(com.tencent.wechat.weappsdk.rf target, int flags, ArrayList params) {
    ((x3) target).a(flags, params, 0, false);
  }
}

/*
 * Declares no members of its own; the class body that implements to is empty.
 */
package unnamed;

import com.tencent.wechat.weappsdk.to;

public final class WeAppSdkDefault implements to {}

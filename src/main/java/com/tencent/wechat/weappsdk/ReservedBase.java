/*
 * An abstract class with no members, so subclasses inherit nothing from it.
 */
package com.tencent.wechat.weappsdk;

public abstract class ReservedBase {
}

/*
 * The toast activity of the runtime's container process.
 */
package com.tencent.wechat.weapp.view.dialog

class WeAppToastActivityInWxaProcess : WeAppToastActivity()

/*
 * A stateless singleton that writes one fixed info log line each time it is invoked.
 */
package com.tencent.wechat.weappsdk

/**
 * 菜单弹窗显示时记录日志
 */
object GameActionSheetShow : () -> Unit {
    
    override fun invoke() {
        Logger.i("GameActionSheet", "\u83dc\u5355\u5f39\u7a97\u663e\u793a", null)
    }
}

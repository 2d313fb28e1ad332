/*
 * Records the application-init launch stage before the base application starts up.
 */
package com.welvatix.sgameGlobal;

import com.welvatix.Utils.GameStageUtil;
import com.tornenor.module_umi.BaseApplication;

public class GameApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // This runs before super.onCreate, so the record's timestamp comes before the base class's
        // startup work.
        GameStageUtil.RecordApplicationInit(this);
        super.onCreate();
    }
}

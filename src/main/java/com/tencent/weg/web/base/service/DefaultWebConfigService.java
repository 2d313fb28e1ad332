/*
 * Stores the InitParams passed to init and answers configuration queries from them. Before init
 * the debug and engine flags read false, while multi-process reads true. The inner-log switch
 * starts from the params' log-console flag and can be changed later by enableInnerLog.
 */
package com.tencent.weg.web.base.service;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.startup.InitParams;

public class DefaultWebConfigService implements WebConfigService {
    private InitParams mInitParams;

    private boolean enableInnerLog = false;

    @Override
    public void init(InitParams initParams) {
        mInitParams = initParams;
        enableInnerLog = initParams.isEnableLogConsole();
    }

    @Override
    public InitParams getInitParams() {
        return mInitParams;
    }

    @Override
    public boolean isDebug() {
        if (mInitParams == null) {
            return false;
        }
        return mInitParams.isDebuggable();
    }

    @Override
    public boolean isEnableInnerLog() {
        // This is also true whenever the registered config service reports debug, and that service
        // may be this same instance.
        return enableInnerLog || WebServiceManager.get(WebConfigService.class).isDebug();
    }

    @Override
    public void enableInnerLog(boolean isEnable) {
        this.enableInnerLog = isEnable;
    }

    @Override
    public String getSdkVersionCode() {
        return "2.0";
    }

    @Override
    public String getSdkVersionName() {
        return "2.0.2025082196";
    }

    @Override
    public boolean useX5() {
        return mInitParams != null && mInitParams.isUseX5();
    }

    @Override
    public boolean useMultiProcess() {
        // A null mInitParams yields true here, the opposite default to the other flags.
        return mInitParams == null || mInitParams.isUseMultiProcess();
    }
}

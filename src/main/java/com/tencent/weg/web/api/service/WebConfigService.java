package com.tencent.weg.web.api.service;

import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.startup.InitParams;

/**
 * The SDK's init params and switches.
 */
public interface WebConfigService extends IWebService {
    void init(InitParams initParams);

    InitParams getInitParams();

    boolean isDebug();

    boolean isEnableInnerLog();

    void enableInnerLog(boolean isEnable);

    String getSdkVersionCode();

    String getSdkVersionName();

    boolean useX5();

    boolean useMultiProcess();
}

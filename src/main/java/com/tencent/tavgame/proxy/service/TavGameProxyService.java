/*
 * Extends TreeService with a newTreeServiceHelper override that returns null, so no helper object
 * is supplied.
 */
package com.tencent.tavgame.proxy.service;

import com.tencent.component.plugin.TreeService;
import com.tencent.component.plugin.TreeServiceHelper;

public class TavGameProxyService extends TreeService {

    @Override
    protected TreeServiceHelper newTreeServiceHelper() {
        return null;
    }
}

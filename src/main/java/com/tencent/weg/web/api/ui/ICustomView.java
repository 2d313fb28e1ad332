package com.tencent.weg.web.api.ui;

/**
 * 自定义View接口，继承自IUI
 */
public interface ICustomView extends IUI {
}

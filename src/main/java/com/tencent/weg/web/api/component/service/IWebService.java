package com.tencent.weg.web.api.component.service;

/**
 * A service interface resolved through {@link WebServiceManager}.
 */
public interface IWebService {
}

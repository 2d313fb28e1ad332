/*
 * Stand-in for the ByteDance service framework (not served): what a service that ServiceManager hands out is.
 */
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface IService {
}

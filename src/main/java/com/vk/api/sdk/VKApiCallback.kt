/*
 * Receives either a typed API result or a possibly-null failure exception.
 */
package com.vk.api.sdk

interface VKApiCallback<T> {
    fun fail(error: Exception?)
    fun success(result: T)
}

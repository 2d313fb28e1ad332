/*
 * The embedder-side stub that a native-to-embedder bridge is attached to.
 */
package com.tencent.wechat.weappsdk

interface BridgeStub

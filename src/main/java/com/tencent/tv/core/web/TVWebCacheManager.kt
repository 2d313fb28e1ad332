/*
 * Holds detached TVWebViews for reuse, keyed by raw tag, in an access-ordered LinkedHashMap whose
 * first key is the least recently read or added. Views are kept through SoftReference, so the
 * collector may clear one; getCache then returns null, while the key remains until it is removed
 * or evicted.
 */
package com.tencent.tv.core.web

import com.tencent.tv.core.log.TVLog
import com.tencent.tv.core.utils.getSoftValue
import java.lang.ref.SoftReference

/**
 * <p>
 * 全局缓存WebView
 */
class TVWebCacheManager(private val limit: Int) {
    companion object {
        private const val TAG = "TVWebCacheManager"
    }

    /**
     * The true flag orders entries by access: get moves an entry to the end, while containsKey
     * does not.
     */
    private val cachePoll = LinkedHashMap<String, SoftReference<TVWebView>>(limit , 0.75f , true)

    /**
     * 添加缓存
     * 超过限制时 添加删除最长时间未使用的
     *
     * @param tag
     * @param tvWebView
     */
    fun addCache(tag: String, tvWebView: TVWebView) {
        // A duplicate tag keeps the stored reference and ignores the new view. With limit 2,
        // adding A and B, reading A and then adding C evicts B.
        if(!cachePoll.containsKey(tag)) {
            if (cachePoll.size >= limit) {
                // 第一个是最长时间未使用的
                val firstWebTag = cachePoll.keys.first().getSoftValue()
                TVLog.d(TAG ,"addCache remove first web tag == $firstWebTag")
                cachePoll.remove(firstWebTag)
            }
            cachePoll[tag] = SoftReference(tvWebView)
            TVLog.d(TAG , "addCache tag == $tag")
        }else {
            TVLog.d(TAG , "addCache has the web tag == $tag")
        }
    }

    /**
     * 获取缓存
     *
     * @param tag
     * @param removeWhenGet
     */
    fun getCache(tag: String , removeWhenGet: Boolean): TVWebView? {
        var tvWebView: TVWebView?
        TVLog.d(TAG , "getCache tag == $tag")
        if(removeWhenGet) {
            TVLog.d(TAG , "getCache with remove tag == $tag")
            // LRU缓存中
            tvWebView = cachePoll.remove(tag)?.get()
            if(tvWebView == null) {
                TVLog.d(TAG , "getCache null the web tag == $tag")
            }
            return tvWebView
        }else {
            TVLog.d(TAG , "getCache not remove tag == $tag")
            // LRU缓存中
            tvWebView = cachePoll[tag]?.get()
            if(tvWebView == null) {
                TVLog.d(TAG , "getCache null the web tag == $tag")
            }
            return tvWebView
        }
    }

    /**
     * 释放所有缓存
     */
    fun release() {
        cachePoll.clear()
    }
}

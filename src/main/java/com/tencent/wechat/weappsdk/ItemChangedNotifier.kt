/*
 * Calls notifyItemChanged once per index, in list order. An empty list refreshes nothing, and a
 * duplicate index refreshes twice.
 */
package com.tencent.wechat.weappsdk

/** 持有适配器引用，逐条刷新已变化的位置。 */
class ItemChangedNotifier(
    private val adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>
) : (java.util.ArrayList<Int>) -> Unit {
    override fun invoke(value: java.util.ArrayList<Int>) {
        for (index in value) {
            adapter.notifyItemChanged(index)
        }
    }
}

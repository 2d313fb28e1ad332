package com.bytedance.tiktok.game.account.api

import com.bytedance.tiktok.game.account.api.model.EntitlementsResult
import com.bytedance.tiktok.game.account.api.model.UpdateStatusResponse
import com.bytedance.tiktok.game.api.callback.TTGPCallback
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService

/**
 * Entitlement Service Interface
 *
 * Provides methods for querying and updating entitlements.
 */
interface IEntitlementService : ILifecycleService {

    /**
     * Get entitlement list
     *
     * Queries the entitlements for the current user.
     *
     * @param callback Callback for the async result
     */
    fun getEntitlementList(callback: TTGPCallback<EntitlementsResult>)

    /**
     * Batch update entitlements
     *
     * @param updates Map of entitlement ID to new status
     * @param callback Callback for the async result
     */
    fun updateEntitlementList(updates: Map<String, String>, callback: TTGPCallback<UpdateStatusResponse>)
}

/*
 * Routes calendar and notification requests from the Unity side, chosen by a type string, to
 * handlers that each return a numeric status code. calendarEvent takes the current Unity activity
 * as the context and dispatches to permission checks, settings pages, or the add and delete
 * handlers. The add and delete handlers parse a JSON argument, require the READ_CALENDAR
 * permission, and pass the title and time to CalendarReminderUtils. No state is kept between
 * calls.
 */
package com.tencent.tv.core.calendar

import android.Manifest
import android.content.Context
import com.tencent.tv.core.log.TVLog
import com.tencent.tv.core.utils.PermissionHelper
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

object CalendarHelper {
    private const val TAG = "CalendarHelper"
    private const val ARG_TITLE = "title"
    private const val ARG_TIME = "matchTime"

    const val TYPE_OPEN_NOTIFICATION_SETTING = "openNotificationSetting"
    const val TYPE_CHECK_NOTIFICATION_PERMISSION = "checkNotificationPermission"
    const val TYPE_OPEN_CALENDAR_PERMISSION_SETTING = "openCalendarPermissionSetting"
    const val TYPE_ADD = "AddCalendar"
    const val TYPE_DEL = "DelCalendar"
    const val TYPE_CHECK_CALENDAR_PERMISSION = "checkCalendarPermission"

    /**
     * Returns 0 when notifications are enabled and 7 otherwise, the same code calendarEvent uses
     * for a missing permission.
     */
    private fun checkNotificationPermission(context: Context) =
        if (PermissionHelper.areNotificationsEnabled(context)) 0L else 7L

    private fun openNotificationSetting(context: Context): Long {
        PermissionHelper.openNotificationSetting(context)
        return 0
    }

    /**
     * Only READ_CALENDAR is checked, and the add and delete handlers call this same check before
     * touching the provider.
     */
    private fun checkCalendarPermission(context: Context) =
        if (PermissionHelper.checkPermission(context, Manifest.permission.READ_CALENDAR)) 0L else 7L

    private fun openPermissionPage(context: Context): Long {
        PermissionHelper.openPermissionPage(context)
        return 0
    }

    private fun addCalendar(context: Context, arg: String?): Long {
        if (arg.isNullOrEmpty()) {
            // 参数为空
            return 5L
        }
        // Malformed JSON gets the same code 5 as an empty argument.
        val json = try {
            JSONObject(arg)
        } catch (e: Throwable) {
            null
        } ?: return 5L
        // 是否有日历权限
        if (checkCalendarPermission(context) != 0L) {
            return 7L
        }

        // 参数不对
        val matchTime = json.optString(ARG_TIME).toLongOrNull() ?: return 5L
        // A missing title becomes an empty string, which is still used to create or match the
        // event.
        val title = json.optString(ARG_TITLE)

        // 新增日历
        val result = try {
            CalendarReminderUtils.addCalendarEvent(context, title, matchTime)
        } catch (e: Throwable) {
            TVLog.e(TAG, "addCalendar exception", e)
            false
        }
        return if (result) 0L else 1L
    }

    private fun delCalendar(context: Context, arg: String?): Long {
        if (arg.isNullOrEmpty()) {
            // 参数为空
            return 5L
        }
        val json = try {
            JSONObject(arg)
        } catch (e: Throwable) {
            null
        } ?: return 5L
        // 是否有日历权限
        if (checkCalendarPermission(context) != 0L) {
            return 7L
        }

        // 参数不对
        val matchTime = json.optString(ARG_TIME).toLongOrNull() ?: return 5L
        val title = json.optString(ARG_TITLE)

        // 删除日历
        val result = try {
            CalendarReminderUtils.deleteCalendarEvent(context, title, matchTime)
        } catch (e: Throwable) {
            TVLog.e(TAG, "delCalendar exception", e)
            false
        }
        return if (result) 0L else 1L
    }

    /**
     * @return 0 接口调用成功 1 新增或删除失败 4 type错误 5 参数错误 6 context为空 7 未开启权限
     */
    fun calendarEvent(type: String?, arg: String?): Long {
        // With no current Unity activity, returns 6 before any logging or dispatch.
        val activity = UnityPlayer.currentActivity ?: return 6L
        TVLog.d(TAG, "calendarEvent type::$type   params::$arg")
        // A null or unknown type falls through to 4.
        return when (type) {
            TYPE_OPEN_NOTIFICATION_SETTING -> openNotificationSetting(activity)
            TYPE_ADD -> addCalendar(activity, arg)
            TYPE_OPEN_CALENDAR_PERMISSION_SETTING -> openPermissionPage(activity)
            TYPE_CHECK_NOTIFICATION_PERMISSION -> checkNotificationPermission(activity)
            TYPE_DEL -> delCalendar(activity, arg)
            TYPE_CHECK_CALENDAR_PERMISSION -> checkCalendarPermission(activity)
            else -> 4L
        }
    }
}

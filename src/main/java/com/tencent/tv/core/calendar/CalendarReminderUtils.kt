/*
 * Adds and removes reminder events in the Android calendar provider through raw content URIs.
 * addCalendarEvent first resolves a calendar id, reusing the first calendar row or inserting a
 * local account as a sync adapter and then querying again. It rejects a duplicate found by
 * scanning events for an equal title and start time, then inserts an event row and a reminder row.
 * deleteCalendarEvent reuses the same scan to find the row to remove. Callers need calendar
 * permissions, and the object holds only constants.
 */
package com.tencent.tv.core.calendar

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import com.tencent.tv.core.log.TVLog
import java.util.Calendar
import java.util.TimeZone

object CalendarReminderUtils {
    private val TAG = CalendarReminderUtils::class.java.simpleName

    private const val CALENDARS_NAME = "tga"
    private const val CALENDARS_ACCOUNT_NAME = "reminder@calendar.example"
    private const val CALENDARS_ACCOUNT_TYPE = "com.android.tga"
    private const val CALENDARS_DISPLAY_NAME = "tga账户"

    private const val CALENDER_URL = "content://com.android.calendar/calendars"
    private const val CALENDER_EVENT_URL = "content://com.android.calendar/events"
    private const val CALENDER_REMINDER_URL = "content://com.android.calendar/reminders"

    /**
     * Creating a calendar row needs the CALLER_IS_SYNCADAPTER flag plus the account name and type
     * on the URI. Returns the id parsed from the result URI, or -1 when insert returns null.
     */
    private fun addCalendarAccount(context: Context): Long {
        val timeZone = TimeZone.getDefault()
        val value = ContentValues().apply {
            put(
                CalendarContract.Calendars.NAME,
                CALENDARS_NAME
            )
            put(
                CalendarContract.Calendars.ACCOUNT_NAME,
                CALENDARS_ACCOUNT_NAME
            )
            put(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CALENDARS_ACCOUNT_TYPE
            )
            put(
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CALENDARS_DISPLAY_NAME
            )
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_COLOR, -0xffff01)
            put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER
            )
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(
                CalendarContract.Calendars.CALENDAR_TIME_ZONE,
                timeZone.id
            )
            put(
                CalendarContract.Calendars.OWNER_ACCOUNT,
                CALENDARS_ACCOUNT_NAME
            )
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        }
        val calendar_account_adress = Uri.parse(CALENDER_URL).buildUpon()
            .appendQueryParameter(
                CalendarContract.CALLER_IS_SYNCADAPTER, "true"
            )
            .appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_NAME,
                CALENDARS_ACCOUNT_NAME
            )
            .appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CALENDARS_ACCOUNT_TYPE
            ).build()
        val result = context.contentResolver.insert(
            calendar_account_adress,
            value
        )
        return if (result == null) -1 else ContentUris.parseId(result)
    }

    /**
     * After creating an account it queries again instead of using the inserted id, so the result
     * is whatever calendar row comes first after the insert. Returns -1 when creation fails.
     */
    private fun checkAndAddCalendarAccount(context: Context): Int {
        var oldId = checkCalendarAccount(context)
        if (oldId >= 0) {
            return oldId
        } else {
            val addId = addCalendarAccount(context)
            return if (addId >= 0) {
                checkCalendarAccount(context)
            } else {
                -1
            }
        }
    }

    /**
     * Queries every calendar with no selection, so the id belongs to whichever calendar the
     * provider lists first, not necessarily this account. Returns -1 for a null cursor, an empty
     * table, or a read error.
     */
    private fun checkCalendarAccount(context: Context): Int {
        val cursor = context.contentResolver.query(
            Uri.parse(CALENDER_URL), null,
            null, null, null
        )
        // use closes the cursor on every path, including the -1 returns.
        return cursor.use {
            if (it == null) {
                -1
            } else {
                val count = it.count
                if (count > 0) { //存在现有账户，取第一个账户的id返回
                    try {
                        it.moveToFirst()
                        it.getInt(it.getColumnIndex(CalendarContract.Calendars._ID))
                    } catch (e: Throwable) {
                        -1
                    }
                } else {
                    -1
                }
            }
        }
    }

    /**
     * Scans every event in every calendar. A match needs exact title equality and a start time
     * equal to dtStart in milliseconds. Returns a URI built from the event's _ID, or null when
     * nothing matches or reading fails.
     */
    private fun getCalendarEventUri(context: Context, title: String, dtStart: Long): Uri? {
        val cursor = context.contentResolver.query(
            Uri.parse(CALENDER_EVENT_URL),
            null, null, null, null
        ) ?: return null
        return cursor.use { curCursor ->
            if (curCursor.count >= 0) {
                //遍历所有事件，查找title和开始时间都跟需要查询的一样的项
                try {
                    curCursor.moveToFirst()
                    while (!curCursor.isAfterLast) {
                        val eventTitle = curCursor.getString(
                            curCursor.getColumnIndex
                                (CalendarContract.Events.TITLE)
                        )
                        if (eventTitle == title && curCursor.getLong(
                                curCursor.getColumnIndex
                                    (CalendarContract.Events.DTSTART)
                            ) == dtStart
                        ) {
                            TVLog.d(TAG, "event exist return")
                            // Returning from inside use still closes the cursor.
                            return ContentUris.withAppendedId(
                                Uri.parse(CALENDER_EVENT_URL),
                                curCursor
                                    .getInt(curCursor.getColumnIndex(CalendarContract.Events._ID)).toLong()
                            )
                        }
                        curCursor.moveToNext()
                    }
                } catch (e: Throwable) {
                    TVLog.e(TAG, "addCalendarEvent exception", e)
                }
                // Reached after a full scan with no match, or after an exception stopped the scan
                // partway.
                null
            } else {
                null
            }
        }
    }

    /**
     * 添加日历提醒事件
     *
     * @param context
     * @param title        提醒的内容
     * @param reminderTime 提醒的时间
     */
    fun addCalendarEvent(context: Context, title: String, reminderTime: Long): Boolean {
        TVLog.d(TAG, "addCalendarEvent title is $title reminderTime is $reminderTime")

        //1.检查是否有现有账户，存在则获取账户id，否则创建一个新账户，并返回账户id
        val calId = checkAndAddCalendarAccount(context)
        // Any id of zero or below, including the -1 failure value, ends the call before anything
        // is written.
        if (calId <= 0) {
            return false
        }
        // If an event with the same title and start already exists, the add returns false, which
        // CalendarHelper reports as code 1. Repeated calls therefore add no second copy.
        if (getCalendarEventUri(context, title, reminderTime) != null) {
            return false
        }
        val calendar = Calendar.getInstance()
        //开始时间
        calendar.timeInMillis = reminderTime
        val start = calendar.time.time
        //结束时间
        calendar.timeInMillis = reminderTime + 60 * 60 * 8 * 250
        val end = calendar.time.time
        //3.创建事件
        val event = ContentValues().apply {
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, "")
            put(CalendarContract.Events.CALENDAR_ID, calId)
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, end)
            put(CalendarContract.Events.HAS_ALARM, 1)
            // The event time zone is fixed, while the calendar created above uses the device's
            // default zone.
            put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai")
        }
        // If the event insert returns null, no reminder is written.
        val newEvent = context.contentResolver.insert(
            Uri.parse(CALENDER_EVENT_URL), event
        ) ?: return false

        //3.1创建事件提醒
        val values = ContentValues().apply {
            // Links the reminder to the new event through the id parsed from the inserted event
            // URI. A MINUTES value of 0 makes the alert fire at the start time.
            put(
                CalendarContract.Reminders.EVENT_ID,
                ContentUris.parseId(newEvent)
            )
            //提前多少分钟提醒
            put(CalendarContract.Reminders.MINUTES, 0)
            //提醒方法
            put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT
            )
        }
        // If this insert returns null, the event row stays in the provider, but the method still
        // reports false.
        val newReminder = context.contentResolver
            .insert(Uri.parse(CALENDER_REMINDER_URL), values) ?: return false
        return true
    }

    /**
     * 删除日历事件
     *
     * @param context
     * @param title 事件内容
     */
    fun deleteCalendarEvent(context: Context, title: String, matchTime: Long): Boolean {
        TVLog.d(TAG, "deleteCalendarEvent title is $title matchTime is $matchTime")
        // Finds the event by title and exact start time, the same lookup addCalendarEvent uses for
        // its duplicate check.
        val uri = getCalendarEventUri(context, title, matchTime)
        return if (uri != null) {
            // delete returns a row count and is compared with -1, so any count, including 0,
            // yields true.
            context.contentResolver.delete(uri, null, null) != -1
        } else {
            TVLog.d(TAG, "deleteCalendarEvent event not exist")
            false
        }
    }
}

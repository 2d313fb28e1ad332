/*
 * Creates, finds and deletes events in the device calendar through the Calendar content provider.
 * Before adding an event it picks a calendar: the app's own account if present, else a primary
 * non-local one, and failing both it inserts its own calendar as a sync adapter. The event row is
 * inserted first, then a reminder row tied to the new event's id. Deletion and lookup both scan
 * every event and compare titles exactly. Every public method reports its outcome as an int code
 * instead of throwing.
 */
package com.welvatix.Common;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class HOKCalendarReminderUtils {
 
  /**
   * Raw provider URIs; the calendars one is extended with sync-adapter query parameters in
   * addCalendarAccount.
   */
  private static String CALENDER_URL = "content://com.android.calendar/calendars";
  private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
  private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
 
  /**
   * Identity of the app-owned calendar; checkCalendarAccount finds it by account name, so changing
   * that name stops an existing calendar from being found.
   */
  private static String HOK_CALENDARS_NAME = "HOKCalendars";
  private static String HOK_CALENDARS_ACCOUNT_NAME = "HOK@calendars.example";
  private static String HOK_CALENDARS_ACCOUNT_TYPE = "com.android.HOKCalendars";
  private static String HOK_CALENDARS_DISPLAY_NAME = "HOKCalendars";
 
  /**
   * Returns an existing calendar id when one qualifies, else the id of a newly inserted calendar;
   * -1 from both means there is no usable calendar.
   */
  private static long checkAndAddCalendarAccount(Context context) {
      long oldId = checkCalendarAccount(context);
      if (oldId >= 0) {
          return oldId;
      } else {
          long addId = addCalendarAccount(context);
          return addId;
      }
  }
 
  /**
   * Scans all calendars. A row with the app's account name returns at once; otherwise the id of
   * the last primary row whose type is not LOCAL is kept. Returns -1 when nothing qualifies, the
   * query yields null, or reading fails, e.g. a null account type throwing on equals.
   */
  private static long checkCalendarAccount(Context context) {
      Cursor cursor = null;
      long reAccountId = -1;
      try {
          cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                  new String[]{"_id", "name", "account_name", "account_type", "isPrimary"}, null, null, null);
          if (null == cursor) {
              return reAccountId;
          }
          int count = cursor.getCount();
          // Prefer the app's own account; otherwise fall back to the last primary non-local account
          if (count > 0) {
              while (cursor.moveToNext())
              {
                  long accountId   = cursor.getLong(0);
                  String name = cursor.getString(1);
                  String account_name = cursor.getString(2);
                  String  account_type = cursor.getString(3);
                  int isPrimary = cursor.getInt(4);
                  Log.i("HOKCalendar",accountId + ",," + name + ",," + account_name + ",,"+ account_type + ", " + isPrimary);
                  if (!account_type.equals("LOCAL") && isPrimary == 1) {
                      reAccountId = accountId;
                      Log.i("HOKCalendar", "find the isPrimary:" + account_name);
                  }
                  // Returns immediately, so the app's own calendar wins over any primary calendar
                  // found before or after it.
                  if (account_name.equals(HOK_CALENDARS_ACCOUNT_NAME)) {
                      Log.i("HOKCalendar", "find the the hok:" + account_name);
                      return accountId;
                  }
              }
              return reAccountId;
          } else {
              return reAccountId;
          }
      } catch (Exception e) {
          Log.i("HOKCalendar", "checkCalendarAccount not found" + e.toString());
          return -1;
      } finally {
          if (null != cursor && !cursor.isClosed()) {
              cursor.close();
          }
      }
  }
 
  /**
   * Inserting a calendar needs the caller_is_syncadapter flag plus the matching account name and
   * type on the URI. The values make it visible, owner-accessible, synced, blue and in the
   * device's current time zone.
   */
  private static long addCalendarAccount(Context context) {
      TimeZone timeZone = TimeZone.getDefault();
      ContentValues value = new ContentValues();
      value.put(CalendarContract.Calendars.NAME, HOK_CALENDARS_NAME);
 
      value.put(CalendarContract.Calendars.ACCOUNT_NAME, HOK_CALENDARS_ACCOUNT_NAME);
      value.put(CalendarContract.Calendars.ACCOUNT_TYPE, HOK_CALENDARS_ACCOUNT_TYPE);
      value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, HOK_CALENDARS_DISPLAY_NAME);
      value.put(CalendarContract.Calendars.VISIBLE, 1);
      value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
      value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
      value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
      value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
      value.put(CalendarContract.Calendars.OWNER_ACCOUNT, HOK_CALENDARS_ACCOUNT_NAME);
      value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
 
      Uri calendarUri = Uri.parse(CALENDER_URL);
      calendarUri = calendarUri.buildUpon()
              .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,"true")
              .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, HOK_CALENDARS_ACCOUNT_NAME)
              .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, HOK_CALENDARS_ACCOUNT_TYPE)
              .build();
      Uri result = context.getContentResolver().insert(calendarUri, value);
      // A null insert result becomes -1, which addCalendarEvent reports as -102.
      long id = result == null ? -1 : ContentUris.parseId(result);
      Log.i("HOKCalendar", "add the new hok calendar " + id);
      return id;
  }
 
  /**
   * 添加日历事件
   * @param context Context
   * @param title event title
   * @param description event description
   * @param startTime start time in milliseconds
   * @param endTime end time in milliseconds
   * @param remiderTime reminder lead time in minutes
   */
  public static int addCalendarEvent(Context context, String title, String description, long startTime, long endTime,
                                      int remiderTime) {
	  	  
      // Return codes are -101 for a null context, -102 for no calendar, -103 when the event insert
      // fails, 104 when the reminder insert fails (the event stays) and 0 for success. No title
      // check is made, so calling twice creates two events; IsHaveCalendarEvent can test first.
      if (context == null)
    	  return -101;
      
      long calID = checkAndAddCalendarAccount(context);
      if (calID < 0) {
          Log.i("HOKCalendar", "not found calid");
          return -102;
      }
 
      Calendar mCalendar = Calendar.getInstance();
      mCalendar.setTimeInMillis(startTime);
      Date date = mCalendar.getTime();
      startTime = date.getTime();
      mCalendar.setTimeInMillis(endTime);
      date = mCalendar.getTime();
      endTime = date.getTime();
 
      ContentValues event = new ContentValues();
      event.put(CalendarContract.Events.TITLE, title);
      event.put(CalendarContract.Events.DESCRIPTION, description);
      event.put(CalendarContract.Events.CALENDAR_ID, calID);// insert into the chosen calendar
      event.put(CalendarContract.Events.DTSTART, startTime);
      event.put(CalendarContract.Events.DTEND, endTime);
      event.put(CalendarContract.Events.HAS_ALARM, 1);
      // DTSTART and DTEND are absolute epoch milliseconds, so this zone only labels the event and
      // does not shift its instant.
      event.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
 
      Uri eventUri = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
      if (eventUri == null) {
          return -103;
      }
      Log.i("HOKCalendar", "eventid:"+ContentUris.parseId(eventUri));
      ContentValues reminders = new ContentValues();
      // The reminder links to the event by the id parsed from the inserted event's URI, which is
      // why the event must be inserted first.
      reminders.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
 
      // Negative lead times are clamped to zero, so the alert then fires at the start time.
      reminders.put(CalendarContract.Reminders.MINUTES, GetPreviousDate(remiderTime));
      reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
 
      Uri reminderUri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL),
              reminders);
      if (reminderUri == null) {
          return 104;
      }
 
      return 0;
  }
 
  /**
   * Queries every event with no filter and deletes each row whose title equals the given one, by
   * appending its _id to the events URI. Returns 0 whether or not anything matched, -101 for a
   * null context and -102 when the query yields null. A null or empty title matches nothing.
   */
  public static int deleteCalendarEvent(Context context, String title) {
  		if (context == null)
			return -101;
  
  	 	Cursor eventCursor =
  	 		context.getContentResolver().query( 
  	 			Uri.parse(CALENDER_EVENT_URL), null, null, null, null);
  	 
  	 	if (eventCursor == null) {
  	 		if (eventCursor != null) eventCursor.close();
  	 		return -102;
  	 	}
  	 		
  	 	try {
  	 		int  count = eventCursor.getCount();
  	 		if(count > 0) {
  	 			// walk all events and delete those with a matching title
  	 			eventCursor.moveToFirst();
  		  	 	for(int i=0; i<eventCursor.getCount(); i++) {
  		  			String curTitle = eventCursor.getString(
  		  				eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
  		  		  	
  		  			if(!TextUtils.isEmpty(title) &&	title.equals(curTitle)) {
  		  	 			// Calendars._ID names the same _id column every provider table has, so
  		  	 			// this reads the event row's own id.
  		  	 			int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));
						
  		  	 			Uri uri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
  		  	 			int deleteCount = context.getContentResolver().delete(uri, null, null);
					
  		  	 			if (deleteCount == -1) {
	  		  				 // delete failed
	  		  				return -103;
	  		            }
					}
  		  	 		eventCursor.moveToNext();
  		  	 	}
  	 		}
			
  	 		return 0;
  	 	} finally {
			if (eventCursor != null)
				eventCursor.close();
		}
  }
  
  /**
   * Returns 1 at the first live event whose title matches exactly and -105 when none does. Returns
   * -101 for a null context and -102 when the query yields null; a null or empty title never
   * matches.
   */
  public static int IsHaveCalendarEvent(Context context, String title) {
  		if (context == null)
			return -101;
  
  	 	Cursor eventCursor =
  	 		context.getContentResolver().query( 
  	 			Uri.parse(CALENDER_EVENT_URL), null, null, null, null);
  	 
  	 	if (eventCursor == null) {
  	 		if (eventCursor != null) eventCursor.close();
  	 		return -102;
  	 	}
  	 		
  	 	try {
  	 		int count = eventCursor.getCount();
  	 		if(count > 0) {
  	 			// walk all events and look for a matching title
  	 			eventCursor.moveToFirst();
  		  	 	for(int i=0; i<eventCursor.getCount(); i++) {
  		  			String curTitle = eventCursor.getString(
  		  				eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
  		  			// deleted events can still be returned by the query, so skip them
  		  			String is_del = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DELETED));	
					
  		  			if(!TextUtils.isEmpty(title) &&	title.equals(curTitle) && !is_del.equals("1")) {
	  		  			// title exist
	  		  			return 1;
					}
	  		  		
  		  			eventCursor.moveToNext();
  		  	 	}
  	 		}
  	 		
  	 		return -105;
  	 	} finally {
  	 		if (eventCursor != null) eventCursor.close();
  	 	}
  }
 
  /**
   * Clamps a reminder lead time to be non-negative: 15 stays 15, -5 becomes 0.
   */
  static int GetPreviousDate(int minutes) {
      if(minutes >= 0) {
          return minutes;
      }
      return 0;
  }
}

/*
 * Formats today's date and parses date strings into epoch milliseconds using the Chinese locale. A
 * formatting failure gives an empty string and a parsing failure gives 0, so containsDate treats
 * an unparseable date as 0.
 */
package com.tencent.tv.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object  DataUtils {

    @JvmStatic
    fun todayDate(format: String = "yyyyMMdd"):String {
        return try{
            SimpleDateFormat(format, Locale.CHINESE).format(Date())
        }catch (e: Throwable) {
            ""
        }

    }

    @JvmStatic
    fun containsDate(start:Long, end:Long, date:String):Boolean{
        val dateInMill = dataToMill(date)
        return start <= dateInMill && end >= dateInMill
    }

    @JvmStatic
    fun dataToMill(date:String?, format: String = "yyyyMMdd"):Long{
        return try{
            // A null date parses today's date, and a null parse result also becomes 0.
            SimpleDateFormat(format, Locale.CHINESE).parse(date ?: todayDate())?.time.getSoftValue()
        }catch (e: Throwable){
            0
        }
    }

}

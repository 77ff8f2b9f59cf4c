/*
 * Formats a Calendar's moment in time with a caller-supplied SimpleDateFormat pattern in the
 * device's default locale, and returns an empty string for a null calendar.
 */
package com.elrovan.into_android.utils.format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期格式处理工具类
 */
public class DDateFormat {

    public static String formatCalendarDate(Calendar calendar, String pattern){
        if (calendar == null)
            return "";

        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}

/*
 * Date helpers: format an epoch-millisecond time with a pattern, check whether a time falls on
 * today's calendar date, and turn a duration into a clock string.
 */
package com.zentaro.white.noise.first.white_noise_first.util;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UtilDate {

    /**
     *格式化 时间
     *
     * @param millisecond 如:1480000000000L
     * @param format      如:yyyyMMdd HH:mm:ss
     * @return 如:20161125 11:00:00
     */
    public static String format(long millisecond, String format) {
        return new SimpleDateFormat(format).format(new Date(millisecond));
    }
    /**
     * 判断 时间是否是今天
     *
     * @param millisecond 如:1480000000000L
     * @return true 是
     */
    public static boolean isToday(long millisecond) {
        // Compares year, month and day of month in the device's current time zone, so a time near
        // midnight can count as today in one zone and not in another.
        Time time = new Time();
        time.set(millisecond);
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        time.set(System.currentTimeMillis());
        return year == time.year && month == time.month && day == time.monthDay;
    }
    /**
     * 毫秒转换成"mm:ss和HH:mm:ss"
     *
     *
     * @return 如:00:00:00
     */
    public static String secondToTime(int millisecond){
        // Hours are shown only from one hour up. For example, 3,723,000 ms gives 01:02:03 and
        // 59,000 ms gives 00:59.
        String format=millisecond>=60*60*1000?"HH:mm:ss":"mm:ss";
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat(format);
        // With the zone fixed at GMT, the value reads as elapsed time and not as local clock time.
        // HH wraps after 24 hours.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return simpleDateFormat.format(millisecond);
    }

}

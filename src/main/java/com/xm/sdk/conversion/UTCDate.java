/*
 * Reads the current local time through Calendar, builds a slash-separated string from it and
 * parses that back into epoch seconds, caching the zone and DST offsets in static fields along the
 * way. getZone and getDst only report the values cached by the last getUTCTimeStr call, so they
 * return 0 until it has run. The string helpers parse with SimpleDateFormat in the default time
 * zone and divide milliseconds by 1000.
 */
package com.xm.sdk.conversion;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UTCDate {


    /**
     * Raw zone offset in milliseconds, set by getUTCTimeStr; getZone converts it to seconds, e.g.
     * 28800000 gives 28800.
     */
    private static int zoneOffset;
    /**
     * DST offset in milliseconds, which getDst returns without converting.
     */
    private static int dstOffset;


    /**
     * 获取当前时间（秒）
     */
    public static long getUTCTimeStr() {


        DateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
        StringBuffer sb = new StringBuffer();
        Calendar current = Calendar.getInstance();
        zoneOffset = current.get(Calendar.ZONE_OFFSET);// 获取 RAW 偏移量，单位毫秒
        dstOffset = current.get(Calendar.DST_OFFSET);// 获取 DST 偏移量，单位毫秒
        current.add(Calendar.MILLISECOND, 0);
        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH) + 1; // 月份是从0开始的,所以要加1
        int date = current.get(Calendar.DAY_OF_MONTH);
        int hour = current.get(Calendar.HOUR_OF_DAY);
        int minute = current.get(Calendar.MINUTE);
        int second = current.get(Calendar.SECOND);
        sb.append(year).append("/").append(month).append("/").append(date);
        sb.append("/").append(hour).append("/").append(minute).append("/").append(second);

        try {
            // This parse only checks the string; if it fails, the method returns 0 instead of a
            // time.
            format.parse(sb.toString());
            return UTCDate.stringToLong(sb.toString(), "yyyy/MM/dd/HH/mm/ss");
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getZone() {
        return zoneOffset / 1000;
    }

    public static int getDst() {
        return dstOffset;
    }

    /**
     * String转换为long
     *
     * @throws ParseException
     */
    public static long stringToLong(String strTime, String pattern) throws ParseException {
        Date date = stringToDate(strTime, pattern); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    /**
     * 字符串转成Date
     *
     * @throws ParseException
     */
    public static Date stringToDate(String strTime, String pattern) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date strtodate = simpleDateFormat.parse(strTime);
        return strtodate;
    }

    /**
     * Date类型转成long类型（秒）
     */
    public static long dateToLong(Date date) {
        // Integer division drops the millisecond part, e.g. 1500 ms gives 1.
        return date.getTime() / 1000;
    }

}

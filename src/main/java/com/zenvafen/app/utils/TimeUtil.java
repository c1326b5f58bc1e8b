/*
 * Formats durations as Chinese text: elapsed time between two millisecond timestamps as hours and
 * minutes, or a minute count given as a string as minutes, hours and minutes, or days, hours and
 * minutes.
 */
package com.zenvafen.app.utils;

public class TimeUtil {
    public static String calculateTimeDifference(long startTime, long endTime) {
        // 计算时间差，并返回结果字符串
        long differenceMin = Math.abs(endTime - startTime) / 60000;
        // Hours are not capped at a day; 90061000 ms gives 1501 minutes, so 25 hours and 1 minute.
        long differenceHours = differenceMin / 60;
        return differenceHours + "小时" + differenceMin % 60 + "分钟";
    }

    public static String convertMinues(String minuesTime) {
        // Non-numeric input throws NumberFormatException.
        int minutes = Integer.valueOf(minuesTime);
        String result = minutes + "分钟";

        // Exactly 60 stays in plain minutes; 1500 reaches the day branch as 1 day, 1 hour, 0
        // minutes.
        if (minutes > 60 && minutes <= 24 * 60) {
            int hours = minutes / 60;
            int remainingMinutes = minutes % 60;
            result = hours + "小时" + remainingMinutes + "分钟";
        }

        if (minutes > 24 * 60) {
            int days = minutes / (24 * 60);
            int remainingHours = (minutes % (24 * 60)) / 60;
            int remainingMinutes = minutes % 60;
            result = days + "天" + remainingHours + "小时" + remainingMinutes + "分钟";
        }

        return result;
    }
}

/*
 * Turns timestamps into display strings: durations as mm:ss or hh:mm:ss, relative ages, message
 * times, gap labels between messages and day labels. Text input goes through parseDateTime with
 * the shared "yyyy-MM-dd HH:mm:ss" pattern, which returns 0 (the epoch) for empty or unparsable
 * text, so bad input shows as an old date instead of failing. Day comparisons rely on toLocalDay,
 * which turns epoch millis into a local day count, and on isSameYear. The relative formats compare
 * against System.currentTimeMillis() at call time, while getNextSevenDates uses a fixed GMT+8
 * zone.
 */
package com.mc.mchr.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeFormatUtils {

    /**
     * Shared by formatDateTime and parseDateTime, so both use the same pattern and the default
     * time zone and locale.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Takes a count of seconds, and hours are not wrapped at 24. Example: 3725 gives hh=1,
     * mm=(3725/60)%60=2, ss=5, so "01:02:05", while 125 gives "02:05".
     */
    public static String formatDuration(int t) {
        int hh = t/3600;
        int mm = t/60%60;
        int ss = t%60;

        // Pads single digits with a leading zero; hours of 100 or more are left as they are.
        String hours = hh>=10? String.valueOf(hh):"0"+hh;
        String minutes = mm>=10? String.valueOf(mm):"0"+mm;
        String seconds = ss>=10? String.valueOf(ss):"0"+ss;

        //00:00:00 -> 00:00 when hours==0
        if("00".equalsIgnoreCase(hours)){
            return minutes+":"+seconds;
        }

        return hours+":"+minutes+":"+seconds;
    }

    /**
     * Parses with parseDateTime first, so empty or unparsable text is formatted as the epoch,
     * which falls into the last branch as a yyyy/MM/dd date.
     */
    public static String formatRelativeTimeString(String time){
        return formatRelativeTime(parseDateTime(time));
    }

    public static String formatRelativeTime(long timeMillis){

        String output;
        // Age in whole seconds; a time in the future gives a negative delta, which lands in the
        // first branch.
        int delta = (int) ((System.currentTimeMillis()-timeMillis)/1000);

        // Each age band gives a relative phrase only when the time is in the current calendar
        // year; otherwise every band falls back to a full yyyy/MM/dd date, so a message from late
        // December read in early January shows its date.
        if (delta < 60){
            if(isSameYear(timeMillis, System.currentTimeMillis())){
                output = "刚刚";
            } else {
                output = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timeMillis));
            }
        } else if (delta >= 60 && delta < 3600){
            if(isSameYear(timeMillis, System.currentTimeMillis())){
                // Whole minutes, rounded down: a delta of 150 seconds gives "2分钟前".
                output = delta/60+"分钟前";
            } else {
                output = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timeMillis));
            }
        } else if (delta >= 3600 && delta < 86400){
            if(isSameYear(timeMillis, System.currentTimeMillis())){
                output = delta/3600+"小时前";
            } else {
                output = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timeMillis));
            }
        } else if (delta >= 86400 && delta < 259200){
            if(isSameYear(timeMillis, System.currentTimeMillis())){
                output = delta/86400+"天前";
            } else {
                output = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timeMillis));
            }
        } else {
            //same year
            if(isSameYear(timeMillis, System.currentTimeMillis())){
                // Older times in the current year show month and day only.
                output = new SimpleDateFormat("MM/dd").format(new Date(timeMillis));
            } else {
                output = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timeMillis));
            }
        }

        return output;
    }

    /**
     * Chooses by local calendar day, not by elapsed hours: a time of 23:50 yesterday read at 00:05
     * today counts as yesterday, although only 15 minutes have passed.
     */
    public static String formatMessageTime(String time){
        String output;
        long timeMillis = parseDateTime(time);

        if(isSameDay(timeMillis, System.currentTimeMillis())){
            output = new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
        } else if(toLocalDay(System.currentTimeMillis())-toLocalDay(timeMillis)==1){
            if (isSameYear(timeMillis, System.currentTimeMillis())) {
                output = "昨天";
            } else {
                output = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timeMillis));
            }
        } else if(toLocalDay(System.currentTimeMillis())-toLocalDay(timeMillis)<7){
            if(isSameYear(timeMillis, System.currentTimeMillis())){
                output = new SimpleDateFormat("EEEE").format(new Date(timeMillis));
            } else {
                output = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timeMillis));
            }
        } else {
            // Seven or more days back: month/day within the current year, the full date otherwise.
            if(isSameYear(timeMillis, System.currentTimeMillis())){
                if(isSameYear(timeMillis, System.currentTimeMillis())){
                    output = new SimpleDateFormat("MM/dd").format(new Date(timeMillis));
                } else {
                    output = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timeMillis));
                }
            } else {
                output = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timeMillis));
            }
        }

        return output;
    }

    public static String formatDateTime(long timeMillis){
        return dateTimeFormat.format(new Date(timeMillis));
    }

    /**
     * Pairs 24 hours or more apart are rejected without any zone math; closer pairs are compared
     * by local day number.
     */
    public static boolean isSameDay(long timeMillis1, long timeMillis2){
        if(Math.abs(timeMillis1-timeMillis2)>=86400000)
            return false;
        else
            return toLocalDay(timeMillis1)==toLocalDay(timeMillis2);
    }

    /**
     * Both instants are read with the default zone's calendar.
     */
    private static boolean isSameYear(long timeMillis1, long timeMillis2){
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeMillis1));

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date(timeMillis2));

        return c.get(Calendar.YEAR)==c2.get(Calendar.YEAR);
    }

    /**
     * Shifts the instant by the default zone's offset at that moment, daylight saving included,
     * then counts whole days since the epoch. Example: at GMT+8, 57600000 ms (16:00 UTC on the
     * first day) plus 28800000 gives 86400000, which is day 1, the next local day.
     */
    private static long toLocalDay(long timeMillis){
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(timeMillis);
        return (timeMillis+offset)/86400000;
    }

    /**
     * Returns 0 for null, empty or unparsable text; the parse error is printed, not thrown, so
     * callers get 0 in place of an error.
     */
    public static long parseDateTime(String input){

        long output=0;

        if(!TextUtils.isEmpty(input)) {
            try {
                output = dateTimeFormat.parse(input).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /** 获取从今天起连续 7 天的日期（yyyy-MM-dd） **/
    public static List<String> getNextSevenDates() {
        List<String> strings = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        // The zone is fixed at GMT+8 instead of the device zone, so near midnight the first date
        // can differ from the device's today.
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
        calendar.setTimeZone(timeZone);
        for (int i = 0; i < 7; i++) {

            // Calendar.MONTH is zero-based, hence the +1; month and day are then padded to two
            // digits, so March 5 becomes 03-05.
            String month = String.valueOf(calendar.get(Calendar.MONTH) +1);
            String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            month = month.length() == 1 ? "0" + month : month;
            day = day.length() == 1 ? "0" + day : day;
            String dateString = calendar.get(Calendar.YEAR) +
                    "-" + month +
                    "-" + day;

            strings.add(dateString);
            // Adding to DATE carries over month and year ends, so a list that starts on December
            // 30 runs into January of the next year.
            calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
        }
        return strings;
    }

    /**
     * Both strings are message times in the parseDateTime pattern. The label is hidden when they
     * are under 3 minutes (180000 ms) apart in either order, and otherwise shows the current
     * message's time; two unparsable strings both parse to 0 and hide the label.
     */
    public static void bindTimeGapLabel(String preMessage, String currentMessage, TextView tvTimeGapLabel){
        String output;
        long preTime = parseDateTime(preMessage);
        long currentTime = parseDateTime(currentMessage);
        if(Math.abs(currentTime-preTime)<180000){
            tvTimeGapLabel.setVisibility(View.GONE);
        } else {
            tvTimeGapLabel.setVisibility(View.VISIBLE);

            if(isSameDay(currentTime, System.currentTimeMillis())){
                output = new SimpleDateFormat("HH:mm").format(new Date(currentTime));
            } else if(toLocalDay(System.currentTimeMillis())-toLocalDay(currentTime)==1){
                // Unlike formatMessageTime, every branch here also shows the clock time, for
                // example "昨天 14:30".
                output = "昨天 "+new SimpleDateFormat("HH:mm").format(new Date(currentTime));
            } else if(toLocalDay(System.currentTimeMillis())-toLocalDay(currentTime)<7){
                output = new SimpleDateFormat("EEEE").format(new Date(currentTime))+" "+new SimpleDateFormat("HH:mm").format(new Date(currentTime));
            } else {
                // Seven or more days back uses Chinese month and day text, adding the year only
                // when it differs from the current one.
                if(isSameYear(currentTime, System.currentTimeMillis())){
                    output = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(currentTime));
                } else {
                    output = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(currentTime));
                }
            }

            tvTimeGapLabel.setText(output);
        }
    }

    /**
     * 显示周
     * @param dateStr
     * @return
     */
    public static String getWeekdayName(String dateStr){
        String weekName = "周";
        // Only the date part is read, and the result is "周" followed by one weekday character.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            case Calendar.SUNDAY:
                weekName += "日";
                break;
            case Calendar.MONDAY:
                weekName += "一";
                break;
            case Calendar.TUESDAY:
                weekName += "二";
                break;
            case Calendar.WEDNESDAY:
                weekName += "三";
                break;
            case Calendar.THURSDAY:
                weekName += "四";
                break;
            case Calendar.FRIDAY:
                weekName += "五";
                break;
            case Calendar.SATURDAY:
                weekName += "六";
                break;
            default:
                break;
        }
        return weekName;
    }

    /**
     * 该标签显示规则：
     *  1. 前天
     *  2. 昨天
     *  3. 今天
     *  4. 明天
     *  5. 后天
     *  6. 周一~周日
     * @param time yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getRelativeDayLabel(String time){
        // Null or empty input gives an empty label.
        if (TextUtils.isEmpty(time)) return "";

        /** 今天  昨天  前天   明天  后天 */
        Date date = new Date();
        // Days are matched by comparing yyyy-MM-dd strings in the default zone, so only the date
        // part of time counts.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        /** 取出的日  需要匹对的日 */
        String beforOne = formatter.format(parseDateTime(time));
        /** 今天 */
        String todayStr = formatter.format(date);
        /** 明天 */
        String tomorrowDate = formatter.format(new Date(date.getTime() + 24 * 60 * 60 * 1000));
        /** 后天 */
        String afterTomorrowDate = formatter.format(new Date(date.getTime() + 24 * 60 * 60 * 1000 * 2));
        /** 昨天 */
        String yesterdayDate = formatter.format(new Date(date.getTime() - 24 * 60 * 60 * 1000));
        /** 前天 */
        String beforeYesterDate = formatter.format(new Date(date.getTime() - 24 * 60 * 60 * 1000 * 2));

        // Today is checked first; a date outside the five named days, including an unparsable time
        // read as the epoch, falls back to getWeekdayName, for example "周三".
        String result = "";

        if (todayStr.equals(beforOne)) {
            result = "今天";
        } else if (tomorrowDate.equals(beforOne)) {
            result = "明天";
        } else if (afterTomorrowDate.equals(beforOne)) {
            result = "后天";
        } else if (yesterdayDate.equals(beforOne)) {
            result = "昨天";
        } else if (beforeYesterDate.equals(beforOne)) {
            result = "前天";
        } else {
            result = getWeekdayName(beforOne);
        }

        return result;
    }
}

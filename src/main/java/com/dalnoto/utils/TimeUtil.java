/*
 * Static helpers that parse and format dates with SimpleDateFormat, turn epoch milliseconds into
 * display labels, and describe how recent a time is relative to the device clock. Parsers report
 * failure by returning null, 0 or an empty string instead of throwing, so callers must check the
 * result. The relative labels in formatDateTime and getNowDay rely on private day-window tests:
 * isSameDay, isYesterday, isInWeekLimit and isSameYear. Each test builds its bounds by applying
 * floorDay or ceilDay to a fresh Calendar for the current instant in the default time zone.
 * Several outputs switch between Chinese and English based only on whether the default locale
 * language is zh.
 */
package com.dalnoto.utils;

import android.content.Context;

import com.dalnoto.R;
import com.dalnoto.time.NowTime;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * 年-月-日 时:分:秒
     */
    public static final String FORMAT_DATE_TIME_SECOND = "yyyy-MM-dd HH:mm:ss";
    /**
     * 年-月-日 时:分
     */
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    /**
     * 年-月-日
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    /**
     * 月-日 时:分
     */
    public static final String FORMAT_MONTH_DAY_TIME = "MM-dd HH:mm";

    /**
     * 时:分
     */
    public static final String FORMAT_TIME = "HH:mm";

    /**
     * 获取今日时间
     */
    public static String getFormatToday(String format) {
        // Formats the current instant with the given pattern in the default locale and time zone;
        // an invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        Date today = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(today);
    }

    /**
     * A ParseException is swallowed, so unparseable text yields null. SimpleDateFormat is lenient
     * by default, so out-of-range fields such as month 13 roll over into the next year instead of
     * failing.
     */
    public static Date stringToDate(String dateStr, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
        }
        return date;

    }

    public static String times(String string) {
        //秒转换为时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input is whole seconds since the epoch, parsed as int and multiplied by 1000L so the
        // product is computed in long; "1600000000" becomes 1600000000000 ms. Non-numeric text, or
        // a value beyond int range, throws NumberFormatException.
        String times = format.format(new Date(Integer.parseInt(string) * 1000L));
        return times;
    }

    public static String timeStamp2Date(long timestamp, String format) {
        // A null or empty pattern falls back to the full date-time with seconds; timestamp is in
        // milliseconds.
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp));
    }

    public static Date strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The ParsePosition overload does not throw: it returns null on failure and stops at the
        // first unmatched character, so trailing text after the seconds is ignored.
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * 格式化时间   yyyy年MM月dd日
     *
     * @param str
     * @return
     */
    public static String getTime_1(String str) {
        // Reads the input as yyyy-MM-dd and rewrites it with Chinese year, month and day markers
        // for zh locales, or as yyyy-MM-dd for any other language.
        Date date = stringToDate(str, "yyyy-MM-dd");
        if (date == null) {
            return "";
        }
        String language = Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            return format.format(date);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(date);
        }
    }

    /**
     * 格式化时间   yyyy年MM月dd日
     *
     * @param str
     * @return
     */
    public static String getTime_2(String str) {
        // Input is a six-digit yyMMdd string; SimpleDateFormat places the two-digit year in a
        // century window around the current date, so "240315" becomes 2024-03-15 before it is
        // reformatted.
        Date date = stringToDate(str, "yyMMdd");
        if (date == null) {
            return "";
        }
        String language = Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            return format.format(date);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(date);
        }
    }

    /**
     * 格式化时间   yyyy/MM/dd
     *
     * @param str
     * @return
     */
    public static String getTime_3(String str) {
        // Same parsing as getTime_2, but zh locales get slash separators instead of Chinese
        // markers.
        Date date = stringToDate(str, "yyMMdd");
        if (date == null) {
            return "";
        }
        String language = Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            return format.format(date);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(date);
        }
    }


    /**
     * 将时间转换为带时区的字符串
     *
     * @param date
     * @return
     */
    public static String dateToString(Date date) {

        // Z renders the offset as a sign and four digits, so a formatted value looks like
        // "2024/03/15 10:00:00 +0800".
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z"); // 设置日期格式
        String str = df.format(date);

        // 修改str的日期格式
        String d = str.substring(0, str.length() - 5);
        // The date part is everything before the offset, including the separating space; the
        // offset part is the last five characters, sign included ("+0800", "-0500").
        String tz = str.substring(str.length() - 5);
        // "+0800" becomes "+8'00'", "+1000" becomes "+10'00'" and "-0530" becomes "-5'30'".
        tz = tz.charAt(0) + String.valueOf(Integer.parseInt(tz.substring(1, 3))) + "'" + tz.substring(3) + "'";

        String s = d + tz;

        return s;

    }


    /**
     * Date only, in the default time zone, with no locale switch.
     */
    public static String dateToString1(Date date) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
        String str = df.format(date);

        return str;

    }


    /**
     * Always uses Chinese year, month and day markers, unlike getTime_1, which checks the locale.
     */
    public static String dateToString2(Date date) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日"); // 设置日期格式
        String str = df.format(date);

        return str;

    }


    public static String dateToString3(Date date) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 设置日期格式
        String str = df.format(date);

        return str;

    }

    public static String dateToString4(Date date) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置日期格式
        String str = df.format(date);

        return str;

    }

    /**
     * 得到 结束时间
     *
     * @param current
     */
    public static Timestamp getEndTimestamp(Date current) {
        // Moves to the start of the given day, then adds one day, giving the start of the next
        // day. Milliseconds are not reset, so 2024-03-15 14:30:12.345 gives 2024-03-16
        // 00:00:00.345.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date d = calendar.getTime();
        TLog.d("第二天时间：" + d);
        return new Timestamp(d.getTime());
    }

    /**
     * 得到 结束时间
     *
     * @param current
     */
    public static Timestamp get7DayTimestamp(Date current) {
        // Same steps as getEndTimestamp, but seven days ahead; adding to DAY_OF_MONTH rolls over
        // month and year boundaries.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        Date d = calendar.getTime();
        TLog.d("第二天时间：" + d);
        return new Timestamp(d.getTime());
    }

    /**
     * 将字符串转为时间戳
     */
    public static String date2TimeStamp(String dateStr, String format) {
        // Returns epoch milliseconds as a decimal string, or an empty string when the pattern is
        // invalid or parsing fails. Every exception is caught here, including the one thrown for a
        // null input.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(dateStr).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 将字符串转为时间戳
     */
    public static long getTimeStamp(String time, String format) {
        // Same parse as date2TimeStamp but returns a number; 0 marks failure and cannot be told
        // apart from a real epoch-zero time.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 时间格式
     * <p>
     * 2017-03-03 19:35:36
     */
    public static String getFormatTime(String time) {
        // Expects yyyy-MM-dd HH:mm:ss text; unparseable input gives an empty string, and anything
        // else gets the relative label from formatDateTime.
        Date date = TimeUtil.stringToDate(time, FORMAT_DATE_TIME_SECOND);
        if (date == null) {
            return "";
        }

        return TimeUtil.formatDateTime(date);
    }

    /**
     * 获取离过期还有多长时间
     *
     * @param now
     * @return
     */
    public static String getLeftTime(long now, Context context) {
        // now is a duration in milliseconds, not a clock time. For 90061000: 90061000/86400000 = 1
        // day; the remainder 3661000/3600000 = 1 hour; 90061000%3600000 = 61000, and 61000/60000 =
        // 1 minute. Seconds are dropped.
        long time = now;
        int day = (int) (time / (1000 * 60 * 60 * 24));
        int hour = (int) (time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int min = (int) (time % (1000 * 60 * 60) / (1000 * 60));
        String desc = day + context.getString(R.string.time_day) + hour + context.getString(R.string.time_hour) + min + context.getString(R.string.time_min);

        return desc;
    }

    public static String getWeekOfDate(Date date) {
        String[] weekDaysEn = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String[] weekDaysCh = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String[] weekDays = null;
        String language = Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            weekDays = weekDaysCh;
        } else {
            weekDays = weekDaysEn;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // Sunday-first arrays.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    public static String getNowDay(long now, Context context) {
        // Windows are checked from most to least recent, and the first match wins. Anything older
        // than six days, or in the future, falls through to yyyy/MM/dd.
        if (isSameDay(now)) {
            return context.getString(R.string.today);
        } else if (isYesterday(now)) {
            return context.getString(R.string.yesterday);
        } else if (isInWeekLimit(now)) {
            TLog.e("-------在一周内");
            return getWeekOfDate(new Date(now));
        } else {
            return TimeUtil.timeStamp2Date(now, "yyyy/MM/dd");
        }

    }


    /**
     * 时间格式化
     *
     * @param date
     * @return
     */
    public static String formatDateTime(Date date) {
        // Picks a label by age: just now, minutes ago, or a clock time with a period of day for
        // today; then yesterday; then month and day within the current year; otherwise the full
        // date.
        Locale locale = Locale.getDefault();
        final String format;
        long longDate = date.getTime();
        // 判断是否是当天
        if (isSameDay(longDate)) {
            // 判断是否是刚刚
            Calendar c = GregorianCalendar.getInstance();
            // Uses the absolute difference, so a time slightly in the future also counts as just
            // now.
            if (inOneMinute(longDate, c.getTimeInMillis())) {
                if (locale.getLanguage().equals("zh")) {
                    return "刚刚";
                } else {
                    return "Recently";
                }
            }

            // 判断是否是一个小时之内
            else if (inOneHour(longDate, c.getTimeInMillis())) {
                if (locale.getLanguage().equals("zh")) {
                    // Minutes are truncated, so 59 minutes 59 seconds ago prints 59.
                    return String.format("%d分钟前",
                            Math.abs(longDate - c.getTimeInMillis()) / (1000 * 60));
                } else {
                    return String.format("%d minutes ago",
                            Math.abs(longDate - c.getTimeInMillis()) / (1000 * 60));
                }
            }

            // 上下午标记
            c.setTime(date);
            // Hour buckets are 0-6 early morning, 7-11 morning, 12-17 afternoon and 18-23 evening.
            // English output uses 12-hour hh with am or pm appended, so 19:05 becomes "07:05 pm".
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if (hour > 17) {
                if (!locale.getLanguage().equals("zh")) {
                    return new SimpleDateFormat("hh:mm", Locale.CHINA).format(date) + " pm";
                }
                format = "晚上 hh:mm";
            } else if (hour >= 0 && hour <= 6) {
                if (!locale.getLanguage().equals("zh")) {
                    return new SimpleDateFormat("hh:mm", Locale.CHINA).format(date) + " am";
                }
                format = "凌晨 hh:mm";

            } else if (hour > 11 && hour <= 17) {
                if (!locale.getLanguage().equals("zh")) {
                    return new SimpleDateFormat("hh:mm", Locale.CHINA).format(date) + " pm";
                }
                format = "下午 hh:mm";
            } else {
                if (!locale.getLanguage().equals("zh")) {
                    return new SimpleDateFormat("hh:mm", Locale.CHINA).format(date) + " am";
                }
                format = "上午 hh:mm";
            }

        } else if (isYesterday(longDate)) { // 判断是否是昨天
            if (!locale.getLanguage().equals("zh")) {
                // The yesterday label uses 24-hour HH, unlike the 12-hour form used for today.
                return "Yesterday " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            }
            format = "昨天 HH:mm";
        } else if (isSameYear(longDate)) { // 判断是否是同一年
            if (!locale.getLanguage().equals("zh")) {
                format = "M-d HH:mm";
            } else {
                format = "M月d日 HH:mm";
            }
        } else {
            // The full-year pattern is shared by both languages.
            format = "yyyy-M-d HH:mm";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }


    /**
     * 是否在一分钟内
     *
     * @param time1
     * @param time2
     * @return
     */
    private static boolean inOneMinute(long time1, long time2) {
        return Math.abs(time1 - time2) < 60 * 1000;
    }

    /**
     * 是否在一小时内
     *
     * @param time1
     * @param time2
     * @return
     */
    private static boolean inOneHour(long time1, long time2) {
        return Math.abs(time1 - time2) < 60 * 60 * 1000;
    }

    /**
     * 是否是同一天
     *
     * @param time
     * @return
     */
    private static boolean isSameDay(long time) {
        // Each bound uses its own Calendar because floorDay and ceilDay mutate their argument.
        // Both bounds are inclusive, so exactly 00:00:00.000 and 23:59:59.999 match.
        long u1 = floorDay(Calendar.getInstance()).getTimeInMillis();
        long u2 = ceilDay(Calendar.getInstance()).getTimeInMillis();
        return time >= u1 && time <= u2;
    }

    /**
     * 是否是昨天
     *
     * @param time
     * @return
     */
    private static boolean isYesterday(long time) {
        // Shifts today's bounds back one day; DAY_OF_MONTH arithmetic crosses month boundaries
        // correctly.
        Calendar c1 = floorDay(Calendar.getInstance());
        c1.add(Calendar.DAY_OF_MONTH, -1);
        long u1 = c1.getTimeInMillis();
        Calendar c2 = ceilDay(Calendar.getInstance());
        c2.add(Calendar.DAY_OF_MONTH, -1);
        long u2 = c2.getTimeInMillis();
        return time >= u1 && time <= u2;
    }

    /**
     * 是前天
     *
     * @param time
     * @return
     */
    private static boolean isBeforeYesterday(long time) {
        Calendar c1 = floorDay(Calendar.getInstance());
        c1.add(Calendar.DAY_OF_MONTH, -2);
        long u1 = c1.getTimeInMillis();
        Calendar c2 = ceilDay(Calendar.getInstance());
        c2.add(Calendar.DAY_OF_MONTH, -2);
        long u2 = c2.getTimeInMillis();
        return time > u1 && time < u2;
    }

    /**
     * 是否是一周内，不包括今天、昨天
     *
     * @param time
     * @return
     */
    private static boolean isInWeekLimit(long time) {
        // The window runs from the start of six days ago to the end of two days ago. Together with
        // isSameDay and isYesterday, it covers the last seven calendar days.
        Calendar c1 = floorDay(Calendar.getInstance());
        c1.add(Calendar.DAY_OF_MONTH, -6);
        long u1 = c1.getTimeInMillis();
        Calendar c2 = ceilDay(Calendar.getInstance());
        c2.add(Calendar.DAY_OF_MONTH, -2);
        long u2 = c2.getTimeInMillis();
        return time >= u1 && time <= u2;
    }

    /**
     * 是否是同一年
     *
     * @param time
     * @return
     */
    private static boolean isSameYear(long time) {
        // Start of January 1 of the current year. Any later time counts as the same year,
        // including a time in a future year.
        Calendar c = floorDay(Calendar.getInstance());
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return time >= c.getTimeInMillis();
    }

    /**
     * 传入的时间转到当天零点(00:00)
     *
     * @param c
     * @return
     */
    private static Calendar floorDay(Calendar c) {
        // Mutates and returns the same Calendar so that calls can be chained.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * 传入的时间转化为 当天的23点（23:59:59）
     *
     * @param c
     * @return
     */
    private static Calendar ceilDay(Calendar c) {
        // Sets the last millisecond of the day.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c;

    }


    public static String getTimeZone() {

        // Gets the default zone's offset at the current instant, so daylight saving is included,
        // as fractional hours (tz) and truncated hours (b); c is the leftover fraction of an hour.
        // For +5:30, the offset is 19800000 ms, so tz is 5.5, b is 5 and c is 0.5, which gives
        // "+05:30".
        double tz = TimeZone.getDefault().getOffset(NowTime.now()) / 3.6E06;
        int b = TimeZone.getDefault().getOffset(NowTime.now()) / 3600000;
        String strTz;

        double c = Math.abs(tz) - Math.abs(b);

        if (b >= 0) {
            if (b < 10) {
                strTz = "+0" + b;
            } else {
                strTz = "+" + b;
            }
        } else {
            // Negative hours get the same zero padding; for -3:30, b is -3 and c is 0.5, giving
            // "-03:30".
            if (Math.abs(b) < 10) {
                strTz = "-0" + Math.abs(b);
            } else {
                strTz = "" + b;
            }
        }
        if (c > 0) {
            // The minutes are not zero-padded; a fraction of 0.75 gives ":45".
            strTz += ":" + (int) (c * 60);
        } else {
            strTz += ":00";
        }


        return strTz;
    }


}

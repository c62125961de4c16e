/*
 * Converts between date strings, Date objects, epoch milliseconds and durations and the text shown
 * to users, mostly with Chinese unit characters or string resources fetched through MTApp. String
 * inputs are usually parsed with DATE_TIME_FORMAT and then written out with a SimpleDateFormat or
 * with String.format date conversions. The relative formatters choose between today, yesterday and
 * a full date through isToday and isYesterday, which, like several formatters, reuse one lazily
 * created static Calendar, so each call overwrites its time and results follow the device clock.
 * On a parse failure the stack trace is printed and the method falls back, depending on the
 * method, to the input text, an empty string or null.
 */
package app.util;

import android.text.TextUtils;

import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {
    public static final String UNIT_MILLISECONDS = "MILLISECONDS";
    public static final String UNIT_SECONDS = "SECONDS";
    public static final String UNIT_MINUTE = "Minute";
    /**
     * 86,400,000 fits in an int; the day-window checks compare long differences against it.
     */
    public static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    public static final String FORMAT_MONTH_DAY_WEEK_TIME = "MM月dd日 EEEE HH:mm";
    /**
     * Shared scratch Calendar; most users set its time before reading fields, so its value between
     * calls is whatever the last caller left.
     */
    private static Calendar calendar;

    /**
     * Pattern used by every string parser here; input must carry year, month, day, hour, minute
     * and second in this layout.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat DATE_MINUTE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    /**
     * Uses the 12-hour hour field with no AM/PM marker, so 14:30 formats as 02:30.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
            "hh:mm");

    /**
     * Single-letter fields give unpadded numbers, unlike formatChineseDateTime, whose
     * String.format conversions pad to two digits.
     */
    private static final SimpleDateFormat CHINESE_MONTH_DAY_TIME_FORMAT = new SimpleDateFormat(
            "M月d日H时m分");
    public static final SimpleDateFormat MONTH_DAY_WEEK_TIME_FORMAT = new SimpleDateFormat(
            FORMAT_MONTH_DAY_WEEK_TIME);

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * Long.valueOf throws NumberFormatException for null or non-numeric text.
     */
    public static long parseLong(String backRandom) {
        return Long.valueOf(backRandom);
    }

    /**
     * 格式：HH:MM:SS
     */
    public static String formatDuration(int duration, String unit) {
        int milSeconds = duration;
        // Any unit other than UNIT_MILLISECONDS, null included, is taken as seconds; milliseconds
        // are truncated to whole seconds.
        if (TextUtils.equals(UNIT_MILLISECONDS, unit)) {
            milSeconds = duration / 1000;
        }
        // Example: 3725 seconds gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 5 seconds, so
        // 01:02:05; hours are not capped and widen past two digits.
        int hours = milSeconds / 3600;
        int minutes = (milSeconds - 3600 * hours) / 60;
        int seconds = milSeconds - 3600 * hours - 60 * minutes;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 格式：MM:SS
     */
    public static String formatMinutesSeconds(int duration, String unit) {
        String result = "00:00";
        // Zero or negative durations return 00:00 before unit conversion; a millisecond value
        // under 1000 passes this check and still yields 00:00 after truncation.
        if (duration < 1) {
            return result;
        }

        int milSeconds = duration;
        if (TextUtils.equals(UNIT_MILLISECONDS, unit)) {
            milSeconds = duration / 1000;
        }
        // Minutes are not folded into hours, so 3725 seconds becomes 62:05.
        int minutes = milSeconds / 60;
        int seconds = milSeconds % 60;
        result = String.format("%02d:%02d", minutes, seconds);
        return result;
    }

    public static String formatMinuteHour(int minute) {
        String result = "";
        // Picks one of three resources: under 60 only minutes, whole hours only hours, otherwise
        // hours plus leftover minutes, e.g. 135 gives 2 and 15 through hour_minute_text.
        if (minute < 60) {
            result = MTApp.getInstance().getString(R.string.minute_text, minute);
        } else {
            int remainder = minute % 60;
            if (remainder == 0) {
                result = MTApp.getInstance().getString(R.string.hour_text, minute / 60);
            } else {
                result = MTApp.getInstance().getString(R.string.hour_minute_text, minute / 60,
                        remainder);
            }
        }
        return result;
    }

    /**
     * isHans selects the en_ resource variants; every number reaches the resource as text through
     * getResString.
     */
    public static String formatMinutesOrHours(int minute, boolean isHans, String unit) {

        String result = "";
        // Zero is handled first because the seconds rounding below would turn 0 into (0 - 1) / 60
        // + 1 = 1.
        if (minute == 0) {
            result =
                    isHans ? getResString(R.string.en_minute_text, minute + "") :
                            getResString(R.string.minute_text, minute + "");
        } else {
            if (TextUtils.equals(UNIT_SECONDS, unit)) {
                // Seconds round up to whole minutes: 61 gives (61 - 1) / 60 + 1 = 2, while 60
                // gives 1.
                minute = (minute - 1) / 60 + 1;
            }

            if (minute < 60) {
                result =
                        isHans ? getResString(R.string.en_minute_text, minute + "") :
                                getResString(R.string.minute_text, minute + "");
            } else {
                int resId = R.string.hour_text;
                if (isHans) {
                    resId = R.string.en_hour_text;
                }
                if (minute % 60 == 0) {
                    result = getResString(resId, minute / 60 + "");
                } else {
                    // Non-whole hours keep one decimal in the default locale, e.g. 90 minutes
                    // gives 1.5 and 100 gives 1.7.
                    result = getResString(resId, String.format("%.1f", minute / 60f));
                }
            }
        }

        return result;
    }

    /**
     * Passes a single String argument, so the resource's placeholder receives text rather than a
     * number.
     */
    private static String getResString(int resId, String formatArg) {
        return MTApp.getInstance().getString(resId, formatArg);
    }

    private static String formatDateDots(Date session_date) {
        // %TR yields 24-hour HH:mm; the Date is repeated once per conversion because these
        // specifiers take no argument index.
        return String.format("%TY.%Tm.%Td %TR", session_date, session_date, session_date,
                session_date);
    }

    /**
     * 对于今天的时间，使用 today_text 资源格式化，否则为yyyy.MM.dd
     */
    public static String formatDateOrToday(String date) {
        // Starts as the raw input so text that fails to parse is returned unchanged.
        String result = date;
        try {
            if (TextUtils.isEmpty(date)) {
                result = "";
            } else {
                Date parsedDate = DATE_TIME_FORMAT.parse(date);
                if (isToday(parsedDate)) {
                    // The parsed Date itself is the format argument, so the today_text resource
                    // decides which fields appear.
                    result =
                            MTApp.getInstance().getString(R.string.today_text, parsedDate);
                } else {
                    // Other days show year.month.day with zero-padded month and day, without time.
                    result =
                            String.format("%TY.%Tm.%Td", parsedDate, parsedDate,
                                    parsedDate);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Produces month.day HH:mm with no year; empty or null input gives an empty string and
     * unparseable text comes back as given.
     */
    public static String formatMonthDayTime(String gotUtcDate) {
        String result = gotUtcDate;
        try {
            if (TextUtils.isEmpty(gotUtcDate)) {
                result = "";
            } else {
                Date parsedDate = DATE_TIME_FORMAT.parse(gotUtcDate);
                result =
                        String.format("%Tm.%Td %TR", parsedDate, parsedDate,
                                parsedDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Null or empty input and text that does not parse both give null, so callers must check the
     * result.
     */
    public static Date parseDate(String str) {
        Date result = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                result = DATE_TIME_FORMAT.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    public static String formatDateTime(Date x) {
        return x == null ? "" : DATE_TIME_FORMAT.format(x);
    }

    public static String formatDateMinute(Date date) {
        return date == null ? "" : DATE_MINUTE_FORMAT.format(date);
    }

    /**
     * Returns null for null or empty input but an empty string when parsing fails.
     */
    public static String formatRelativeDateTime(String gotUtcDate) {
        String result = null;
        if (TextUtils.isEmpty(gotUtcDate)) {
            return result;
        }

        try {
            Date parsedDate = DATE_TIME_FORMAT.parse(gotUtcDate);
            // Today is tested before yesterday; both labelled forms keep only the 24-hour hour and
            // minute.
            if (isToday(parsedDate)) {
                result =
                        String.format("今天 %TH:%TM", parsedDate, parsedDate);
            } else if (isYesterday(parsedDate.getTime())) {
                result =
                        String.format("昨天 %TH:%TM", parsedDate, parsedDate);
            } else {
                result = String.format("%TY.%Tm.%Td %TH:%TM", parsedDate,
                        parsedDate, parsedDate, parsedDate, parsedDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * 如果是今天：显示：今天 hh:mm
     * <p/>
     * 如果是昨天：显示：昨天hh:mm
     * <p/>
     * 其他：显示：yyyy.mm.dd hh:mm
     */
    public static String formatRelativeTimestamp(long timeMillis) {
        // Same three branches as formatRelativeDateTime but from epoch milliseconds, so there is
        // no parse step; any runtime exception becomes an empty string.
        String result = null;

        try {
            Date parsedDate = new Date(timeMillis);
            if (isToday(parsedDate)) {
                result =
                        String.format("今天 %TH:%TM", parsedDate, parsedDate);
            } else if (isYesterday(parsedDate.getTime())) {
                result =
                        String.format("昨天 %TH:%TM", parsedDate, parsedDate);
            } else {
                result = String.format("%TY.%Tm.%Td %TH:%TM", parsedDate,
                        parsedDate, parsedDate, parsedDate, parsedDate);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    public static String formatChineseDateTime(String backDate) {
        String result = null;
        try {
            // Null or unparseable input lands in the broad catch and gives an empty string; output
            // pads month, day, hour and minute to two digits.
            Date parsedDate = DATE_TIME_FORMAT.parse(backDate);
            result =
                    String.format("%Tm月%Td日%TH时%TM分", parsedDate,
                            parsedDate, parsedDate, parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String formatChineseShort(Date createTime) {
        String result = null;
        try {
            // Any exception thrown by format is caught and gives an empty string.
            result = CHINESE_MONTH_DAY_TIME_FORMAT.format(createTime);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Returns the today or yesterday resource label, otherwise the two-digit day of month; empty
     * and unparseable input are returned as given.
     */
    public static String formatTodayOrYesterday(String gotUtcDate) {
        String result = gotUtcDate;
        if (TextUtils.isEmpty(gotUtcDate)) {
            return result;
        }

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        try {
            Date parsedDate = DATE_TIME_FORMAT.parse(gotUtcDate);
            // The Calendar is set to the parsed date here, then isToday moves it to the current
            // time before isYesterday derives midnight from it.
            calendar.setTime(parsedDate);
            if (isToday(parsedDate)) {
                result = MTApp.getInstance().getString(R.string.today);

            } else if (DateFormatUtils.isYesterday(parsedDate.getTime())) {
                result = MTApp.getInstance().getString(R.string.yesterday);

            } else {
                result = String.format("%Td", parsedDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDayOfMonth(String gotUtcDate) {
        String result = gotUtcDate;
        if (TextUtils.isEmpty(gotUtcDate)) {
            return result;
        }

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        try {
            Date parsedDate = DATE_TIME_FORMAT.parse(gotUtcDate);
            calendar.setTime(parsedDate);
            // Two-digit day of month, e.g. 05; the Calendar is left holding the parsed date.
            result = String.format("%Td", parsedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatMonthOnly(final String wholeDate) {

        Date parseDate = null;
        try {
            parseDate = DATE_TIME_FORMAT.parse(wholeDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        // Date.getMonth is zero-based, hence the + 1; the month is not padded, so March gives 3
        // followed by 月.
        return String.format("%d%s", parseDate.getMonth() + 1, "月");
    }

    /**
     * Empty string when the date is in the current year or cannot be parsed, otherwise the year
     * followed by 年.
     */
    public static String formatYearIfDifferent(String wholeDate) {
        String result = "";
        try {
            Date parseDate = DATE_TIME_FORMAT.parse(wholeDate);
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }

            calendar.setTime(parseDate);
            // The year must be read before the shared Calendar is moved to the current time on the
            // next lines.
            int parsedYear = calendar.get(Calendar.YEAR);

            long curMill = System.currentTimeMillis();
            calendar.setTimeInMillis(curMill);
            int curYear = calendar.get(Calendar.YEAR);
            if (parsedYear == curYear) {
                result = "";
            } else {
                result =
                        String.format("%d%s", parsedYear, "年");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Compares calendar year, month and day in the default time zone rather than a 24-hour window,
     * so 23:59 and 00:01 of the next day differ; null gives false. It leaves the shared Calendar
     * at the current time, which getTodayStartMillis relies on.
     */
    private static boolean isToday(Date targetDate) {
        boolean result = false;
        if (targetDate != null) {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTime(targetDate);
            int targetYear = calendar.get(Calendar.YEAR);
            int targetMonth = calendar.get(Calendar.MONTH) + 1;
            int targetDay = calendar.get(Calendar.DAY_OF_MONTH);

            long curMill = System.currentTimeMillis();
            calendar.setTimeInMillis(curMill);
            int curYear = calendar.get(Calendar.YEAR);
            int curMonth = calendar.get(Calendar.MONTH) + 1;
            int curDay = calendar.get(Calendar.DAY_OF_MONTH);
            result =
                    targetYear == curYear && targetMonth == curMonth && targetDay == curDay;
        }

        return result;
    }

    private static boolean isTomorrow(final long timeMillis) {
        long todayStartMillis = getTodayStartMillis();
        long millDiff = timeMillis - todayStartMillis;
        int days = (int) millDiff / MILLIS_PER_DAY;
        return days == 1 || (0 < millDiff && millDiff <= MILLIS_PER_DAY);
    }

    /**
     * True from yesterday's midnight inclusive to today's midnight exclusive: a difference of 1 ms
     * or exactly MILLIS_PER_DAY passes, 0 does not; days are fixed at 24 hours.
     */
    private static boolean isYesterday(final long timeMillis) {
        long todayStartMillis = getTodayStartMillis();
        long millDiff = todayStartMillis - timeMillis;
        return 0 < millDiff && millDiff <= MILLIS_PER_DAY;
    }

    /**
     * Same arithmetic moved back one day: differences above one day and up to two days.
     */
    private static boolean isDayBeforeYesterday(final long timeMillis) {
        long todayStartMillis = getTodayStartMillis();
        long millDiff = todayStartMillis - timeMillis;
        return MILLIS_PER_DAY < millDiff && millDiff <= 2 * MILLIS_PER_DAY;
    }

    /**
     * Only the time fields are zeroed, so the result is today's midnight only when the Calendar
     * already holds a moment from today, as isToday leaves it.
     */
    private static long getTodayStartMillis() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // 重置时间，获取今天开始
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getCurrentTime() {
        Date date = new Date();
        return TIME_FORMAT.format(date);
    }

    public static String getCurrentDateTime() {
        Date date = new Date();
        return DATE_TIME_FORMAT.format(date);
    }

    /**
     * halfHour counts 30-minute units, so 1 becomes 30分钟; zero parts are dropped except hours when
     * days and half-hours are both set, e.g. (1, 0, 1) gives 1天0小时30分钟, and all zeros give 0分钟.
     */
    public static String formatDaysHoursHalfHours(int days, int hours, int halfHour) {
        int minute = halfHour * 30;
        String duration = "";
        if (days == 0) {
            if (hours == 0) {
                if (halfHour == 0) {
                    duration = String.format("%s分钟", minute);
                } else {
                    duration = String.format("%s分钟", minute);
                }
            } else {
                if (halfHour == 0) {
                    duration = String.format("%s小时", hours);
                } else {
                    duration = String.format("%s小时%s分钟", hours, minute);
                }

            }
        } else {
            if (hours == 0) {
                if (halfHour == 0) {
                    duration = String.format("%s天", days);
                } else {
                    duration = String.format("%s天%s小时%s分钟", days, hours, minute);
                }
            } else {
                if (halfHour == 0) {
                    duration = String.format("%s天%s小时", days, hours);
                } else {
                    duration = String.format("%s天%s小时%s分钟", days, hours, minute);
                }

            }
        }
        return duration;
    }

    /**
     * Parses only the leading yyyy-MM-dd and reformats it, so trailing time text is dropped and
     * unpadded fields are padded, e.g. a month written 3 comes back as 03; returns null when
     * parsing fails.
     */
    public static String normalizeDate(String backTime) {
        String targetDate = null;
        try {
            Date date = DATE_FORMAT.parse(backTime);
            targetDate = DATE_FORMAT.format(date);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return targetDate;
    }

    public static String formatRemaining(int sec) {
        // Splits seconds into days, hours and minutes; e.g. 90061 gives 1 day, 1 hour, 1 minute
        // and the text 剩余 1 天 1 小时.
        int day = sec / SECONDS_PER_DAY;
        int hour = (sec - day * SECONDS_PER_DAY) / SECONDS_PER_HOUR;
        int minute = (sec - day * SECONDS_PER_DAY - hour * SECONDS_PER_HOUR) / 60;
        String result;
        if (day >= 1) {
            if (hour == 0) {
                // With a day or more, minutes are never shown: under 30 leftover minutes are
                // dropped, 30 or more with zero hours are shown as 1 hour.
                if (minute < 30) {
                    result =
                            String.format("剩余 %s 天",
                                    day);
                } else {
                    result =
                            String.format("剩余 %s 天 %s 小时", day, 1);
                }
            } else {
                result = String.format("剩余 %s 天 %s 小时", day, hour);
            }

        } else {
            if (hour == 0) {
                // Under a day with zero hours and minutes, i.e. under 60 seconds, the text reads 1
                // minute instead of 0.
                if (minute == 0) {
                    result =
                            String.format("剩余 %s 分",
                                    1);
                } else {
                    result = String.format("剩余 %s 分", minute);
                }

            } else {
                if (minute == 0) {
                    result = String.format("剩余 %s 小时", hour);
                } else {
                    result =
                            String.format("剩余 %s 小时 %s 分", hour, minute);
                }

            }
        }
        return result;
    }

    /**
     * These are not final, so assigning them elsewhere changes formatRemaining's arithmetic.
     */
    public static int SECONDS_PER_DAY = 24 * 60 * 60;
    public static int SECONDS_PER_HOUR = 60 * 60;

    public static String formatDateSpan(Date startAt, Date endAt) {
        String tempStart = DateFormatUtils.formatDateTime(startAt);
        String tempEnd = DateFormatUtils.formatDateTime(endAt);

        Date dateBegin = null;
        String result = null;
        try {
            // Both dates pass through formatDateTime and are reparsed with the minute pattern,
            // which ignores the trailing seconds, so 10:00:59 to 10:01:00 counts as one minute; a
            // null date becomes an empty string, fails to parse and yields null.
            dateBegin = DATE_MINUTE_FORMAT.parse(tempStart);
            Date dateEnd = DATE_MINUTE_FORMAT.parse(tempEnd);
            long totalSeconds = (dateEnd.getTime() - dateBegin.getTime()) / 1000;
            // E.g. 93,780 seconds gives 1 day, 2 hours and 3 minutes.
            long day = totalSeconds / 86400;// 1天=24*60*60=86400秒
            long hour = (totalSeconds % 86400) / 3600;//1小时=60*60=3600秒
            long minute = (totalSeconds % 3600) / 60;//1分钟=60秒

            if (day == 0) {
                if (hour == 0) {
                    // A span of zero whole minutes is shown as 1分钟 rather than 0.
                    if (minute <= 0) {
                        result = String.format("%s分钟", 1);
                    } else {
                        result = String.format("%s分钟", minute);
                    }
                } else {
                    if (minute == 0) {
                        result = String.format("%s小时", hour);
                    } else {
                        result = String.format("%s小时%s分钟", hour, minute);
                    }

                }
            } else {
                if (hour == 0) {
                    if (minute == 0) {
                        result = String.format("%s天", day);
                    } else {
                        result = String.format("%s天%s小时%s分钟", day, hour, minute);
                    }
                } else {
                    if (minute == 0) {
                        result = String.format("%s天%s小时", day, hour);
                    } else {
                        result = String.format("%s天%s小时%s分钟", day, hour, minute);
                    }

                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int minutesBetween(Date startAt, Date endAt) {
        // Recombining the parts gives whole minutes with seconds truncated, e.g. 3,725 s gives 62;
        // parsing the decimal text throws NumberFormatException if the total exceeds int range,
        // and null dates throw.
        long totalSeconds = (endAt.getTime() - startAt.getTime()) / 1000;
        long day = totalSeconds / 86400;// 1天=24*60*60=86400秒
        long hour = (totalSeconds % 86400) / 3600;//1小时=60*60=3600秒
        long minute = (totalSeconds % 3600) / 60;//1分钟=60秒
        long total = day * 24 * 60 + hour * 60 + minute;
        return Integer.parseInt(String.valueOf(total));
    }

    /**
     * Negative gives -, zero gives 0 min and anything under an hour 1 min; from 60 upward the
     * printed number is the hour count, raised by one when more than 30 minutes remain, so 90
     * gives 1 and 91 gives 2.
     */
    public static String formatMinutesCompact(int minute) {
        String result = null;
        if (minute < 0) {
            result = "-";
        } else if (minute == 0) {
            result = "0 min";
        } else {
            int hours = minute / 60;
            if (hours <= 0) {
                result = "1 min";
            } else {
                int mins = minute % 60;
                result =
                        String.format("%s min", mins > 30 ? hours + 1 : hours);
            }
        }
        return result;
    }

    public static String formatMinutesQuoted(int minute) {
        String result = null;
        if (minute < 0) {
            result = "-";
        } else if (minute == 0) {
            result = "0";
        } else {
            // Hours, then leftover minutes, with ' and " marks, e.g. 125 gives 2'5"; minutes are
            // not zero-padded.
            int hours = minute / 60;
            result =
                    String.format("%s%s%s%s", hours, "'", minute - hours * 60,
                            "\"");
        }
        return result;
    }
}

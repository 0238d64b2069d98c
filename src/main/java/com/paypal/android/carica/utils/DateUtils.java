package com.paypal.android.carica.utils;

import android.text.TextUtils;
import android.util.Pair;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Negative offsets passed to Calendar.add to step backwards.
     */
    public static final int LAST_THIRTY_DAYS = -30;
    public static final int LAST_NINETY_DAYS = -90;
    public static final int LAST_ONE_MONTH = -1;

    /**
     * Reformats partial expiry input while it is typed, with digits only; a non-digit throws
     * NumberFormatException. Examples: "1" stays "1", since it may become 10–12. "4" gives "04/".
     * "12" gives "12/". "45" gives "04/5". "13" collapses to "1".
     */
    public static String formatExpDate(String expDate) {
        if (TextUtils.isEmpty(expDate)) {
            return "";
        }
        int totalLength = expDate.length();
        int monthTotalLength = Math.min(2, totalLength);
        String month = formatMonth(expDate.substring(0, monthTotalLength));
        int separatorIndex = month.indexOf("/");
        // Month is still incomplete, so there is no year part yet
        if (separatorIndex == -1) {
            return month;
        }
        // The year is any digit left over from month formatting, followed by everything after the
        // first two input characters.
        String year = month.substring(separatorIndex + 1) + expDate.substring(monthTotalLength, totalLength);
        String monthResult = month.substring(0, separatorIndex);
        month = monthResult + "/" + formatYear(monthResult, year);
        return month;
    }

    /**
     * Only the first two year digits are considered. Three or more are cut to two.
     */
    private static String formatYear(String month, String expDate) {
        StringBuilder expYear = new StringBuilder();
        if (TextUtils.isEmpty(expDate))
            return "";
        int yearTotalLength = expDate.length();
        if (yearTotalLength == 1) {
            expYear.append(getValidYearLengthOne(expDate));
        } else if (yearTotalLength == 2) {
            expYear.append(getValidYearLengthTwo(month, expDate));
        } else {
            expYear.append(getValidYearLengthTwo(month, expDate.substring(0, 2)));
        }
        return expYear.toString();
    }

    private static String getValidYearLengthOne(String expDate) {
        int intDate = Integer.parseInt(expDate);
        // Takes the tens digit of the four-digit year. A single year digit below it is dropped,
        // because it cannot start a future year.
        int firstYear = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2, 3));
        String currentYeat = expDate;
        if (intDate < firstYear)
            currentYeat = "";
        return currentYeat;
    }

    private static String getValidYearLengthTwo(String month, String expDate) {


        // Last two digits of the current year.
        int currentYearLastTwo = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2, 4));
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        String currentYeat = expDate;

        int inputYear = Integer.parseInt(expDate);
        // A year of "00" is dropped.
        if (inputYear == 0) {
            currentYeat = "";
        } else {
            int inputMonth = Integer.parseInt(month);
            // Calendar.MONTH is 0-based, hence +1. A past year, or the current year with an
            // earlier month, is cut back to its first digit so the user can retype the second one.
            if ((inputYear == currentYearLastTwo && inputMonth < (currentMonth + 1)) || inputYear < currentYearLastTwo) {
                currentYeat = expDate.substring(0, 1);
            }
        }

        return currentYeat;
    }

    private static String formatMonth(String expDate) {
        if (TextUtils.isEmpty(expDate)) {
            return "";
        }
        int totalLength = expDate.length();
        StringBuilder expMonth = new StringBuilder();
        if (totalLength == 1) {
            expMonth.append(getValidMonthLengthOne(expDate));
        } else if (totalLength == 2) {
            expMonth.append(getValidMonthLengthTwo(expDate));
        }
        return expMonth.toString();
    }

    private static String getValidMonthLengthOne(String expDate) {
        int month = Integer.parseInt(expDate);
        String currentMonth = expDate;
        // "0" and "1" are left open, since a second digit may follow. "2" to "9" are padded to
        // "0N/".
        if (month > 1)
            currentMonth = "0" + expDate + "/";
        return currentMonth;
    }

    private static String getValidMonthLengthTwo(String expDate) {
        int month = Integer.parseInt(expDate);
        String currentMonth = expDate;
        if (month == 0)
            currentMonth = "0";
        else if (month <= 12)
            currentMonth = expDate + "/";
        else {
            // For months over 12, the first digit is reread as the month. "1x" collapses to "1",
            // and "4x" becomes "04/x".
            currentMonth = getValidMonthLengthOne(expDate.substring(0, 1));
            if (currentMonth.length() == 3) {
                currentMonth = currentMonth + expDate.substring(1);
            }
        }
        return currentMonth;
    }

    public static String getFormattedDate(Date date, String dateFormat) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared; the
        // class is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Gets {@code Pair} of start date and end of the current date.
     *
     * @return {@code Pair} of start date and end date.
     */
    public static Pair<Date, Date> calculateDateRangeForToday() {
        Calendar calendar = Calendar.getInstance();
        calendar = DateUtils.setActualMinimumTime(calendar);
        Date startTime = calendar.getTime();
        calendar = setActualMaximumTime(calendar);
        Date endTime = calendar.getTime();
        return new Pair<>(startTime, endTime);
    }

    /**
     * Gets a Pair of start date and end date of the current week.
     *
     * @return Pair of start date and end date.
     */
    public static Pair<Date, Date> calculateDateRangeForCurrentWeek() {
        Calendar calendar = Calendar.getInstance();
        // Which week days get picked depends on the default locale's first day of the week.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar = setActualMinimumTime(calendar);
        Date startDate = calendar.getTime();

        calendar.add(Calendar.DAY_OF_MONTH, 6);
        calendar = setActualMaximumTime(calendar);
        Date endDate = calendar.getTime();

        return new Pair<>(startDate, endDate);
    }

    /**
     * Gets a Pair of start date and end date of the last 30 days.
     *
     * @return Pair of start date and end date .
     */
    public static Pair<Date, Date> calculateDateRangeLastThirtyDays() {
        // Both ends keep the current time of day, unlike the whole-day ranges.
        Calendar calendar = Calendar.getInstance();
        Date endDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, LAST_THIRTY_DAYS);
        Date startDate = calendar.getTime();
        return new Pair<>(startDate, endDate);
    }

    /**
     * Gets a Pair of the current date and the date 90 days ago.
     *
     * @return Pair of current date and the date 90 days ago.
     */
    public static Pair<Date, Date> calculateDateRangeLastNinetyDays() {
        // Unlike the other ranges, the first element is now and the second is the earlier date.
        Calendar calendar = Calendar.getInstance();
        Date startDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, LAST_NINETY_DAYS);
        Date endDate = calendar.getTime();
        return new Pair<>(startDate, endDate);
    }

    /**
     * Gets a Pair of start date and end date of previous month.
     *
     * @return Pair of start date and end date .
     */
    public static Pair<Date, Date> calculateDateRangeForPreviousMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day of month, e.g. day 31 falls back to the last day of a
        // shorter month, so the result stays within the previous month.
        calendar.add(Calendar.MONTH, LAST_ONE_MONTH);
        return getMonthDateRanges(calendar);
    }

    /**
     * Gets a Pair of start date and end date of current month.
     *
     * @return Pair of start date and end date .
     */
    public static Pair<Date, Date> calculateDateRangeForCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        return getMonthDateRanges(calendar);
    }

    /**
     * Gets a Pair of the first and last moment of the calendar's month.
     *
     * @return Pair of start date and end date .
     */
    private static Pair<Date, Date> getMonthDateRanges(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar = setActualMinimumTime(calendar);
        Date startDate = calendar.getTime();


        // The actual maximum is 28 to 31, depending on the month and leap year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar = setActualMaximumTime(calendar);
        Date endDate = calendar.getTime();
        return new Pair<>(startDate, endDate);
    }

    /**
     * Gets a Pair of start date and end date of current Year.
     *
     * @return Pair of start date and end date .
     */
    public static Pair<Date, Date> calculateDateRangeForCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return getYearDateRanges(calendar);
    }

    /**
     * Gets a Pair of start date and end date of previous Year.
     *
     * @return Pair of start date and end date .
     */
    public static Pair<Date, Date> calculateDateRangeForPreviousYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        return getYearDateRanges(calendar);
    }

    /**
     * Gets a Pair of start date and end date of last three years range.
     *
     * @return Pair of start date and end date .
     */
    public static Pair<Date, Date> calculateDateRangeForLastThreeYears() {
        // The end is the last moment of today. The start is the first moment of the same day three
        // years earlier.
        Calendar todayCalendar = Calendar.getInstance();

        //Get end date
        todayCalendar = setActualMaximumTime(todayCalendar);
        Date endDate = todayCalendar.getTime();

        //Get start date
        todayCalendar.add(Calendar.YEAR, -3);
        todayCalendar = setActualMinimumTime(todayCalendar);
        Date startDate = todayCalendar.getTime();

        return new Pair<>(startDate, endDate);
    }

    /**
     * Sets the calendar's time to the first moment of its day.
     *
     * @return the same calendar instance.
     */
    private static Calendar setActualMinimumTime(Calendar calendar) {
        // Uses the calendar's actual bounds, so the day spans 00:00:00.000 to 23:59:59.999.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
        return calendar;
    }

    private static Calendar setActualMaximumTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
        return calendar;
    }

    /**
     * Gets a Pair of the first and last moment of the calendar's year.
     *
     * @return Pair of start date and end date .
     */
    private static Pair<Date, Date> getYearDateRanges(Calendar calendar) {
        // The actual maximum of DAY_OF_YEAR is 365 or 366.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
        calendar = setActualMinimumTime(calendar);
        Date startDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        calendar = setActualMaximumTime(calendar);
        Date endDate = calendar.getTime();
        return new Pair<>(startDate, endDate);
    }

    public static String getPreviousMonthName() {
        Calendar calendar = Calendar.getInstance();
        int monthInt = calendar.get(Calendar.MONTH);
        String previousMonthName;
        // MONTH is 0-based, so January (0) wraps to December at index 11. Names follow the default
        // locale.
        if (monthInt != 0) {
            previousMonthName = new DateFormatSymbols().getMonths()[monthInt - 1]; //Get the name of that month
        } else {
            previousMonthName = new DateFormatSymbols().getMonths()[11];
        }
        return previousMonthName;
    }

    public static int getCurrentYear() {
        Calendar todayCalendar = Calendar.getInstance();
        return todayCalendar.get(Calendar.YEAR);
    }

    /**
     * This method formats the date with the given pattern and locale.
     *
     * @param date
     * @param pattern
     * @param locale
     * @return date.
     */
    public static String getCustomDateFromPatterns(Date date, String pattern, Locale locale) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
        return simpleDateFormat.format(date);
    }

    /**
     * Converts a date to calendar, keeping same time.
     *
     * @param date date to convert to calendar.
     * @return a calendar instance at the date and time represented (same as the input).
     */
    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * This method generates the date format hint text based on the user inputs.
     *
     * @param expectedYearLength - the number of digits of the year portion of the date.  May be 2 or 4.
     * @param separator          - the character to use as a separator.  Usually "/" or ".".
     * @param showDay            - whether the day portion is included in the hint.
     * @param dateFormatOrder    - the order of month, year and date.
     * @return The date hint string.
     */
    public static String generateDateFormatHint(int expectedYearLength, char separator, boolean showDay, ValidatedDateFormatOrder dateFormatOrder) {

        // Example: order {'M','y'}, year length 2, separator '/' gives "MM/YY". Unknown
        // characters, and 'd' when showDay is false, add nothing.
        if (2 != expectedYearLength && 4 != expectedYearLength) {
            throw new IllegalArgumentException("yearLength must be 2 or 4, was " + Integer.toString(expectedYearLength));
        }

        final char[] order = dateFormatOrder.getDateFormatOrder();
        final StringBuilder builder = new StringBuilder();

        for (final char c : order) {
            final int initialLength = builder.length();

            if ('M' == c) {
                builder.append("MM");
            } else if ('y' == c) {
                for (int j = 0; j < expectedYearLength; ++j) {
                    builder.append('Y');
                }
            } else if (('d' == c) && showDay) {
                builder.append("DD");
            } else {
                continue;
            }

            // The separator goes in front of each part except the first, so the hint never starts
            // or ends with one.
            if (0 != initialLength) {
                builder.insert(initialLength, separator);
            }
        }

        return builder.toString();
    }
}

/*
 * Converts between dates and text. The lenient parse(String) entry first treats large all-digit
 * strings as epoch milliseconds. Otherwise it tries a list of patterns through parsePair, which
 * loops over the styles, sends year-less patterns to DateUtil.parseWithoutYear and counts failures
 * to decide success. The other parse overloads and the format helpers each use one fixed or
 * caller-given pattern, either fetched from DateFormatThreadUtil or passed to the commons-lang
 * DateUtils and DateFormatUtils.
 */
package com.lc.ibps.base.core.util.time;

import cn.hutool.core.date.DateTime;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.thread.DateFormatThreadUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.optional.Pair;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日期格式化类
 */
public class DateFormatUtil {

    private static Logger logger = LoggerFactory.getLogger(DateFormatUtil.class);

    private DateFormatUtil(){
    }

    /**
     * Uses 946656000000 as the threshold above which an all-digit string counts as epoch
     * milliseconds rather than text to match against patterns.
     */
    public static Date parse(String dateString) {
        return parse(dateString, 946656000000L);
    }

    public static Date parse(String dateString, Long compare) {
        if(dateString == null) {
            return null;
        }

        // Only a numeric string whose value exceeds compare is read as milliseconds; smaller
        // numbers and all other text fall through to the pattern list.
        if(StringValidator.isNumberic(dateString) && Long.valueOf(dateString) > compare){
            DateTime dateTime = cn.hutool.core.date.DateUtil.date(Long.valueOf(dateString));
            return dateTime.toJdkDate();
        }

        // Patterns without a y (HH:mm:ss, HH:mm) are handled by parseWithoutYear inside parsePair;
        // the others go to DateUtils one at a time.
        String[] styles =
                new String[]{
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd HH:mm",
                        "yyyy-MM-dd HH",
                        "yyyy-MM-dd",
                        "yyyy-MM",
                        "HH:mm:ss",
                        "HH:mm",
                        "yyyy",
                };


        // A blank input yields (true, null) and so returns null. Input that no pattern accepts
        // gives a false flag and raises BaseException carrying the text.
        Pair<Boolean, Date> pair = parsePair(dateString, styles);
        if(pair.getFirst()){
            return pair.getSecond();
        }else{
            throw new BaseException(6010116, String.format("日期[%s]不支持", dateString), dateString);
        }
    }

    /**
     * A call such as parse(s, "yyyy") with a single pattern binds to this overload rather than the
     * varargs one, so it throws ParseException instead of returning null.
     */
    public static Date parse(String dateString, String style) throws ParseException {
        return DateUtils.parseDate(dateString, new String[]{style});
    }

    /**
     * 格式化日期对象
     *
     * @param date
     * @return
     */
    public static String format(final Object date) {
        if (BeanUtils.isEmpty(date)) return "";

        // Timestamp, Time and java.sql.Date all extend java.util.Date, so they must be tested
        // before the final fallback, which would otherwise format them all as date plus time.
        if (date instanceof Timestamp) {
            return DateFormatThreadUtil.get("yyyy-MM-dd HH:mm:ss.SSS").format(date);
        }

        if (date instanceof Time) {
            return DateFormatThreadUtil.get("HH:mm:ss").format(date);
        }

        if (date instanceof java.sql.Date) {
            return DateFormatThreadUtil.get("yyyy-MM-dd").format(date);
        }

        return DateFormatThreadUtil.get("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 解析字符串为时间，解析失败时返回 null
     *
     * @param dateString
     * @param style
     * @return
     */
    public static Date parse(final String dateString, final String... style) {
        // Returns null both for empty input and when no pattern matches; the failure is only
        // logged, so callers cannot tell the two cases apart.
        Date date = null;
        if (StringUtil.isEmpty(dateString)) {
            return date;
        }

        try {
            date = DateUtils.parseDate(dateString, style);
        } catch (Exception e) {

            logger.error("Parse the date(" + dateString + ") occur errors:" + e.getMessage());
        }

        return date;
    }

    /**
     * 解析日期
     * 结果1为成功标志
     *
     * @param dateString
     * @param style
     * @return
     */
    public static Pair<Boolean, Date> parsePair(final String dateString, final String... style) {
        // Blank input counts as a success with a null date.
        if (StringUtil.isBlank(dateString)) return Pair.of(true, null);

        Date date = null;
        int error = 0;
        // A success with a year-bearing pattern does not stop the loop, so a later pattern that
        // also succeeds overwrites date; a year-less success breaks at once.
        for (final String sty : style) {
            try {
                // 不带年的格式，按不带年的方式解析
                if (!sty.contains("y")) {
                    final Date date0 = DateUtil.parseWithoutYear(dateString, sty);
                    if (BeanUtils.isNotEmpty(date0)) {
                        date = date0;
                        break;
                    } else {
                        // Turns an empty result from parseWithoutYear into an exception so the
                        // catch below counts it as a failure.
                        throw new BaseException();
                    }
                }

                date = DateUtils.parseDate(dateString, new String[]{sty});
            } catch (final Exception e) {
                error++;
                logger.debug("Parse the date(" + dateString + ") occur errors:" + e.getMessage());
            }
        }

        // Success means at least one style did not fail: with nine styles and nine errors the flag
        // is false. An empty style array also gives false, since 0 errors equals length 0.
        return Pair.of((error != style.length), date);
    }

    public static String format(final Date date, String style) {
        return DateFormatUtils.format(date, style);
    }


    /**
     * 解析 Date
     *
     * @param dateString
     * @return
     * @throws ParseException
     */
    public static Date parseDate(String dateString) throws ParseException {
        return DateFormatThreadUtil.get("yyyy-MM-dd").parse(dateString);
    }

    /**
     * 格式化 Date
     *
     * @param date
     * @return
     */
    public static String formatDate(Date date) {
        return DateFormatThreadUtil.get("yyyy-MM-dd").format(date);
    }

    public static Date parseDateTime(String dateString) throws ParseException {
        return DateFormatThreadUtil.get("yyyy-MM-dd HH:mm:ss").parse(dateString);
    }

    /**
     * 格式化 DateTime
     *
     * @param date
     * @return
     */
    public static String formatDateTime(Date date) {
        return DateFormatThreadUtil.get("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 格式化时间（到分钟）
     *
     * @param date
     * @return
     */
    public static String formatTimeNoSecond(Date date) {
        return DateFormatThreadUtil.get("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 解析时间（到分钟）
     *
     * @param dateString
     * @return
     * @throws ParseException
     */
    public static Date parseTimeNoSecond(String dateString) throws ParseException {
        return DateFormatThreadUtil.get("yyyy-MM-dd HH:mm").parse(dateString);
    }

    /**
     * 根据时间类型的长整形返回字符串（yyyy-MM-dd HH:mm:ss）
     *
     * @param millisecond
     * @return
     */
    public static String format(long millisecond) {
        // Treats the argument as epoch milliseconds.
        Date date = new Date(millisecond);
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 根据时间类型的长整形和指定的规则返回字符串
     *
     * @param millisecond
     * @param style
     * @return
     */
    public static String format(long millisecond, String style) {
        Date date = new Date(millisecond);
        return format(date, style);
    }

    /**
     * 获取当前时间（yyyy-MM-dd HH:mm:ss）
     *
     * @return
     */
    public static String getCurrentTime() {
        // Passing null makes getCurrentTime(String) fall back to yyyy-MM-dd HH:mm:ss.
        return getCurrentTime(null);
    }

    /**
     * 获取当前日期(yyyy-MM-dd)
     *
     * @return
     */
    public static String getCurrentDate() {
        return formatDate(new Date());
    }

    public static String getNowYMD() {
        return DateFormatThreadUtil.get("yyyyMMdd").format(new Date());
    }

    public static String getNowYM() {
        return DateFormatThreadUtil.get("yyyyMM").format(new Date());
    }

    public static String getNowY() {
        return DateFormatThreadUtil.get("yyyy").format(new Date());
    }

    /**
     * 按指定格式返回当前时间
     *
     * @param format
     * @return
     */
    public static String getNowPart(String format) {
        return DateFormatUtils.format(new Date(), format);
    }

    /**
     * 根据指定的规则返回当前时间
     *
     * @param style
     * @return
     */
    public static String getCurrentTime(String style) {
        // Both null and empty strings select the default pattern.
        if (StringUtil.isEmpty(style)) {
            style = "yyyy-MM-dd HH:mm:ss";
        }

        return format(new Date(), style);
    }

}

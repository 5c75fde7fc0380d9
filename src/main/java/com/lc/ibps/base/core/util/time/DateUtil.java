/*
 * Date helpers that bridge the legacy Calendar API and java.time.
 */
package com.lc.ibps.base.core.util.time;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 日期加减，返回新的日期
     *
     * @param date          日期
     * @param calendarField Calendar 字段
     * @param amount        数量
     * @return
     */
    public static Date add(Date date, int calendarField, int amount) {
        // Calendar.getInstance uses the default zone and locale, and add carries over into larger
        // fields, so adding 1 DAY_OF_MONTH to January 31 gives February 1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }

    /**
     * 按不带年的格式（如 HH:mm:ss、HH:mm）严格解析整个字符串，返回今天的该时间，不匹配时返回 null
     *
     * @param dateString
     * @param style
     * @return
     */
    public static Date parseWithoutYear(String dateString, String style) {
        try {
            // STRICT resolution rejects field values outside their ranges instead of adjusting
            // them. An invalid pattern makes ofPattern throw IllegalArgumentException, which this
            // catch does not handle.
            LocalTime time = LocalTime.parse(dateString, DateTimeFormatter.ofPattern(style).withResolverStyle(ResolverStyle.STRICT));
            // The date part is today in the system default zone, so "08:30" parsed on any day
            // gives 08:30 local time on that day.
            return Date.from(LocalDate.now().atTime(time).atZone(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}

/*
 * Measures the span between two LocalDateTime values, or from a start to now, and renders it as
 * minutes, seconds and milliseconds for log output. The Pair variants also return the total
 * milliseconds.
 */
package com.lc.ibps.base.core.util.time;

import com.lc.ibps.base.core.util.string.StringUtil;

import java.time.Duration;
import java.time.LocalDateTime;

import org.springframework.data.util.Pair;

/**
 * Duration util处理，输出为String, 用于日志的处理
 *
 */
public class DurationUtil {

    /**
     * 开始时间与当前时间之间的 duration, 用于日志计算
     *
     * @param start
     * @return (1'm 50's 100'ms, 110100)
     */
    public static Pair<String, Long> createPair(LocalDateTime start) {
        // The end point is read from the system clock at the moment of the call.
        Duration duration = Duration.between(start, LocalDateTime.now());
        return createPair(duration);
    }

    /**
     * 两个时间点的得到相差时间
     *
     * @param start
     * @param end
     * @return
     */
    public static Pair<String, Long> createPair(LocalDateTime start, LocalDateTime end) {
        Duration duration = Duration.between(start, end);
        return createPair(duration);
    }


    /**
     * (1'm 50's 100'ms, 110100)
     *
     * @param duration
     * @return
     */
    public static Pair<String, Long> createPair(Duration duration) {
        // Minutes are not capped: 110100 ms splits into 110 s, giving 1 minute, 50 seconds and 100
        // ms, while 3600000 ms prints as 60'm 0's 0'ms.
        long totalMillis = duration.toMillis();
        long minutes = (totalMillis / 1000) / 60;
        long seconds = (totalMillis / 1000) % 60;
        // Java's remainder keeps the sign, so a negative duration (start after end) of -1500 ms
        // prints as 0'm -1's -500'ms.
        long millis = totalMillis % 1000;
        String first = StringUtil.build(minutes, "'m ", seconds, "'s ", millis, "'ms");

        return Pair.of(first, totalMillis);
    }


    public static String createStr(LocalDateTime start) {
        Duration duration = Duration.between(start, LocalDateTime.now());
        return createStr(duration);
    }

    /**
     * 两个时间点的相差时间字符串
     *
     * @param start
     * @param end
     * @return 1'm 50's 100'ms
     */
    public static String createStr(LocalDateTime start, LocalDateTime end) {
        Duration duration = Duration.between(start, end);
        return createStr(duration);
    }

    /**
     * duration 的字符串形式
     *
     * @param duration
     * @return 1'm 50's 100'ms
     */
    public static String createStr(Duration duration) {
        // Same split as createPair(Duration), without the millisecond total.
        long totalMillis = duration.toMillis();
        long minutes = (totalMillis / 1000) / 60;
        long seconds = (totalMillis / 1000) % 60;
        long millis = totalMillis % 1000;
        return StringUtil.build(minutes, "'m ", seconds, "'s ", millis, "'ms");
    }
}

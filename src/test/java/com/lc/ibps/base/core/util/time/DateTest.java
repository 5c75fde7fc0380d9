/*
 * Checks DateFormatUtil parsing and formatting, the minute, second and millisecond text of
 * DurationUtil, and BeanCostUtil logs captured from standard output. The expectations use local
 * time in the system zone.
 */
package com.lc.ibps.base.core.util.time;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanCostUtil;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.data.util.Pair;

@ExtendWith(OutputCaptureExtension.class)
class DateTest {

    /**
     * Month 0 is January, so this is 2024-01-02 10:20:30 local time.
     */
    private static final Date DATE = new GregorianCalendar(2024, 0, 2, 10, 20, 30).getTime();

    @Test
    void lenientParseReadsPatternsMillisAndTimesOfToday() {
        assertThat(DateFormatUtil.parse("2024-01-02 10:20:30")).isEqualTo(DATE);
        // A digit string is read as epoch milliseconds.
        assertThat(DateFormatUtil.parse(String.valueOf(DATE.getTime()))).isEqualTo(DATE);
        // A time with no date falls on today.
        assertThat(DateFormatUtil.parse("12:30"))
                .isEqualTo(Date.from(LocalDate.now().atTime(12, 30).atZone(ZoneId.systemDefault()).toInstant()));
        assertThat(DateFormatUtil.parse("")).isNull();
        // Unparseable text raises BaseException instead of returning null.
        assertThatThrownBy(() -> DateFormatUtil.parse("no date")).isInstanceOf(BaseException.class).extracting("state").isEqualTo(6010116);
    }

    @Test
    void givenPatternParseThrowsOrGivesNull() throws ParseException {
        assertThatThrownBy(() -> DateFormatUtil.parse("abc", "yyyy")).isInstanceOf(ParseException.class);
        // When every pattern fails, the result is null.
        assertThat(DateFormatUtil.parse("abc", "yyyy", "HH:mm")).isNull();
        // The result equals the full-pattern parse, not 2024-01-01 00:00, so "yyyy" did not accept
        // this text.
        assertThat(DateFormatUtil.parse("2024-01-02 10:20", "yyyy", "yyyy-MM-dd HH:mm")).isEqualTo(DateFormatUtil.parseTimeNoSecond("2024-01-02 10:20"));
    }

    @Test
    void formatPicksThePatternBySqlType() {
        // Timestamp keeps milliseconds (+5 ms prints as .005), Time drops the date and
        // java.sql.Date drops the time.
        assertThat(DateFormatUtil.format(new Timestamp(DATE.getTime() + 5))).isEqualTo("2024-01-02 10:20:30.005");
        assertThat(DateFormatUtil.format(new Time(DATE.getTime()))).isEqualTo("10:20:30");
        assertThat(DateFormatUtil.format(new java.sql.Date(DATE.getTime()))).isEqualTo("2024-01-02");
        assertThat(DateFormatUtil.format(DATE)).isEqualTo("2024-01-02 10:20:30");
        assertThat(DateFormatUtil.format((Object) null)).isEmpty();
    }

    @Test
    void durationSplitsIntoMinutesSecondsAndMillis() {
        LocalDateTime start = LocalDateTime.of(2024, 1, 2, 10, 0);
        // 110,100,000,000 ns is 110,100 ms, which is 1 minute, 50 seconds and 100 ms, and the pair
        // also carries that total.
        assertThat(DurationUtil.createPair(start, start.plusNanos(110_100_000_000L))).isEqualTo(Pair.of("1'm 50's 100'ms", 110100L));
        assertThat(DurationUtil.createStr(start, start.plusNanos(110_100_000_000L))).isEqualTo("1'm 50's 100'ms");
    }

    @Test
    void beanCostIsLogged(CapturedOutput output) {
        BeanCostUtil.put("demoBean");
        BeanCostUtil.print("demoBean");
        BeanCostUtil.printTotal();
        // put and print run back to back, so the logged cost is zero minutes and zero seconds.
        assertThat(output).contains("Created of demoBean cost=0'm 0's").contains("Created beans cost=");
    }
}

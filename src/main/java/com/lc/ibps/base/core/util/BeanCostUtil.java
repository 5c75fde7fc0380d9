/*
 * Measures how long each bean takes to create. put records a start time under the bean name; print
 * removes it, logs the elapsed time and adds it to a running total; printTotal logs that total.
 * print for a name that has no recorded start does nothing.
 */
package com.lc.ibps.base.core.util;

import com.google.common.collect.Maps;
import com.lc.ibps.base.core.util.time.DurationUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.util.Pair;

public class BeanCostUtil {
	
	private static final Logger logger = LoggerFactory.getLogger(BeanCostUtil.class);
	
	private static final Map<String, LocalDateTime> LOCAL_DATE_TIME_MAP = Maps.newConcurrentMap();
	
	private static final AtomicLong ALL_COST = new AtomicLong();
	
	public static void put(String beanName) {
		// putIfAbsent keeps the first start time if put is called twice before print.
		LOCAL_DATE_TIME_MAP.putIfAbsent(beanName, LocalDateTime.now());
	}
	
	public static void print(String beanName) {
		// Removing the entry means each start time is used once; a second print for the same name
		// logs nothing.
		LocalDateTime start = LOCAL_DATE_TIME_MAP.remove(beanName);
		if(Objects.nonNull(start)) {
			Pair<String, Long> pair = DurationUtil.createPair(start);
			// printTotal reads this sum as milliseconds, so the pair's second value is counted in
			// that unit.
			ALL_COST.addAndGet(pair.getSecond());
			String str = pair.getFirst();
			// The threshold is inclusive on the debug side: 450 is logged as a warning, while
			// exactly 300 is logged at debug level.
			if(pair.getSecond() > 300L) {
				if(logger.isWarnEnabled()) {
					logger.warn("Created of {} cost={}.", beanName, str);
				}
			}else {
				if(logger.isDebugEnabled()) {
					logger.debug("Created of {} cost={}.", beanName, str);
				}
			}
		}
		
	}
	public static void printTotal() {
		String str = DurationUtil.createStr(Duration.ofMillis(ALL_COST.get()));
		if(logger.isInfoEnabled()) {
			logger.info("Created beans cost={}.", str);
		}
	}
}

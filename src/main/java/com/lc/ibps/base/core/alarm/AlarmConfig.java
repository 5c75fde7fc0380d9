/*
 * Holds the settings and running state of one alarm: enable flag, usage threshold, hold window,
 * resend interval, a queue of per-sample results and the time of the last send. AlarmUtil.alarm
 * calls addAlarm once per sample, then reads the queue and preAlarmDate to decide whether to mail.
 * The same instance must be reused across samples, because the window and the last send time live
 * only here.
 */
package com.lc.ibps.base.core.alarm;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class AlarmConfig {
    /**
     * 是否开启告警
     */
    private boolean alarmEnabled;
    /**
     * 告警阈值，使用率达到此阈值时告警
     */
    private double threshold;
    /**
     * 使用率达到指标持续时间长度，用于判断是否告警，单位为分钟
     */
    private int holdMinutes;
    /**
     * 同类告警前后间隔时间，单位为分钟
     */
    private int intervalMinutes;
    /**
     * 队列，记录使用率情况，仅用于判断是否告警
     */
    private Queue<Boolean> alarm = new LinkedList<>();
    /**
     * 上一次告警时间
     */
    private Date preAlarmDate;

    public AlarmConfig() {
    }

    /**
     * The queue starts empty and preAlarmDate starts null, so the first qualifying window sends
     * immediately.
     */
    public AlarmConfig(boolean alarmEnabled, double threshold, int holdMinutes, int intervalMinutes) {
        this.alarmEnabled = alarmEnabled;
        this.threshold = threshold;
        this.holdMinutes = holdMinutes;
        this.intervalMinutes = intervalMinutes;
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    public void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public int getHoldMinutes() {
        return holdMinutes;
    }

    public void setHoldMinutes(int holdMinutes) {
        this.holdMinutes = holdMinutes;
    }

    public int getIntervalMinutes() {
        return intervalMinutes;
    }

    public void setIntervalMinutes(int intervalMinutes) {
        this.intervalMinutes = intervalMinutes;
    }

    public Queue<Boolean> getAlarm() {
        return alarm;
    }

    public void setAlarm(Queue<Boolean> alarm) {
        this.alarm = alarm;
    }

    public Date getPreAlarmDate() {
        return preAlarmDate;
    }

    public void setPreAlarmDate(Date preAlarmDate) {
        this.preAlarmDate = preAlarmDate;
    }

    /**
     * 记录告警
     * 当队列长度达到 holdMinutes * 60 时，剔除最早记录
     *
     * @param alarm 是否告警
     */
    public void addAlarm(Boolean alarm) {
        // The cap is checked with equality. For example, holdMinutes 2 gives a cap of 120, so the
        // 121st sample drops the oldest and the size stays 120. With holdMinutes 0, the first call
        // polls an empty queue and adds one entry, after which the size never equals 0 again and
        // nothing is trimmed.
        if (this.alarm.size() == holdMinutes * 60) {
            this.alarm.poll();
        }
        this.alarm.add(alarm);
    }
}

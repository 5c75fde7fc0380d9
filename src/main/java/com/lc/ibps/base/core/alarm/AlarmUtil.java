/*
 * Turns periodic usage readings into rate-limited email alarms. alarm computes current/max,
 * records whether it meets the threshold in the caller's AlarmConfig, and fires only once the
 * window is full and holds no false entry. A send is then allowed on the first firing, or once
 * intervalMinutes have passed since the last one. The mail goes out through Hutool MailUtil, built
 * from BaseMailProperties plus the mail.smtp.ssl.enable environment property. Send failures are
 * logged at warn level and never reach the caller.
 */
package com.lc.ibps.base.core.alarm;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.mail.MailAccount;
import cn.hutool.extra.mail.MailUtil;

import com.lc.ibps.base.core.config.BaseMailProperties;
import com.lc.ibps.base.core.util.EnvUtil;
import com.lc.ibps.base.core.util.time.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmUtil {
    private static final Logger logger = LoggerFactory.getLogger(AlarmUtil.class);

    public static AlarmConfig createConfig(boolean alarmEnabled, double threshold, int holdMinutes, int intervalMinutes) {
        return new AlarmConfig(alarmEnabled, threshold, holdMinutes, intervalMinutes);
    }

    /**
     * 是否告警，current / max >= threshold
     * 每次调用记录一次告警队列，队列的总长度为 holdMinutes * 60
     * 队列内容表示每次是否大于等于阈值
     * 当队列长度达到总计数时，判断队列中是否含有 false，没有则告警
     * 控制告警频率，即每过一个间隔时间再次告警，直到队列中含有 false
     *
     * @param mailProperties  mail 配置
     * @param alarmConfig     告警配置
     * @param max             目标最大容量
     * @param current         当前容量
     * @param now             当前
     * @param subject         邮件标题
     * @param content         邮件正文
     */
    public static void alarm(BaseMailProperties mailProperties, AlarmConfig alarmConfig, int max, int current, Date now, String subject, String content) {
        // 是否达到告警阈值
        double div = current / (max * 1.00);
        // Example: max 200, current 170 gives 0.85, which meets a threshold of 0.8. With max 0 the
        // double division yields Infinity (counted as true) or, when current is also 0, NaN
        // (counted as false).
        boolean alarm = div >= alarmConfig.getThreshold();
        // 记录
        alarmConfig.addAlarm(alarm);
        // 判断是否需要发送告警邮件
        boolean isNeed = alarmConfig.getAlarm().size() == alarmConfig.getHoldMinutes() * 60;
        // A single below-threshold sample blocks alarms until it is polled out of the window.
        boolean isAlarm = !alarmConfig.getAlarm().contains(false);
        // Samples are recorded even when alarming is disabled, so enabling it later can fire on an
        // already-full window.
        if (alarmConfig.isAlarmEnabled() && isNeed && isAlarm) {
            // 判断发信间隔
            boolean isSend = false;
            Date preAlarmDate = alarmConfig.getPreAlarmDate();
            if (Objects.isNull(preAlarmDate)) {
                alarmConfig.setPreAlarmDate(now);
                isSend = true;
            } else {
                int intervalMinutes = alarmConfig.getIntervalMinutes();
                Date preAlarmDatePlus = DateUtil.add(preAlarmDate, Calendar.MINUTE, intervalMinutes);
                // Example: intervalMinutes 30 and a last send at 10:00 gives 10:30, so a send
                // needs now to be strictly after 10:30. At exactly 10:30 nothing is sent.
                if (DateTime.of(preAlarmDatePlus).isBefore(now)) {
                    alarmConfig.setPreAlarmDate(now);
                    isSend = true;
                }
            }

            if (isSend) {
                // 创建邮件账户
                MailAccount mailAccount = new MailAccount();
                mailAccount.setHost(mailProperties.getHost());
                mailAccount.setPort(mailProperties.getPort());
                mailAccount.setFrom(mailProperties.getMailAddress());
                mailAccount.setUser(mailProperties.getUsername());
                mailAccount.setPass(mailProperties.getPassword());
                mailAccount.setCharset(CharsetUtil.charset(mailProperties.getDefaultEncoding()));
                // SSL is taken from the environment, not from mailProperties.
                mailAccount.setSslEnable(EnvUtil.getProperty("mail.smtp.ssl.enable", Boolean.class));

                final String hookNotifyTos = mailProperties.getNotifyTo();
                // preAlarmDate was already updated above, so a blank recipient list still restarts
                // the interval clock.
                if (StrUtil.isBlank(hookNotifyTos)) {
                    return;
                }

                List<String> hookNotifyToList = splitAddress(hookNotifyTos);
                if (logger.isInfoEnabled()) {
                    for (String hookNotifyTo : hookNotifyToList) {
                        logger.info("Alarm notify to email {}!", hookNotifyTo);
                    }
                }
                try {
                    // The false argument sends the content as plain text rather than HTML.
                    MailUtil.send(mailAccount, hookNotifyToList, subject, content, false);
                } catch (Exception warn) {
                    if (logger.isWarnEnabled()) {
                        logger.warn("{}", warn.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Commas take priority over semicolons. For example, "a@x,b@y;c@z" becomes ["a@x", "b@y;c@z"].
     * An address with neither separator is kept whole and untrimmed. A blank input returns null,
     * but alarm checks for blank before calling.
     */
    private static List<String> splitAddress(String addresses) {
        if (StrUtil.isBlank(addresses)) {
            return null;
        }
        List<String> result;
        if (StrUtil.contains(addresses, ',')) {
            result = StrUtil.splitTrim(addresses, ',');
        } else if (StrUtil.contains(addresses, ';')) {
            result = StrUtil.splitTrim(addresses, ';');
        } else {
            result = CollUtil.newArrayList(addresses);
        }
        return result;
    }

}

/*
 * Drives AlarmUtil.alarm against a GreenMail SMTP server on a local port, so the mail it sends can
 * be read back. Each reading passes a limit of 100 and a current value; createConfig sets whether
 * alarming is on and a ratio of 0.8. The tests expect a minute of readings at or above the ratio
 * to send mail, repeats within an interval to be held back, and no mail when the value is below
 * the ratio, alarming is off or no address is given.
 */
package com.lc.ibps.base.core.alarm;

import static org.assertj.core.api.Assertions.assertThat;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;
import com.lc.ibps.base.core.AutoConfigure;
import com.lc.ibps.base.core.config.BaseMailProperties;

import java.util.Arrays;
import java.util.Date;

import javax.mail.Message;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class AlarmUtilTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    private final ApplicationContextRunner runner = new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(AutoConfigure.class));

    /**
     * Builds settings pointing at the test server; the username and password stay null.
     */
    private static BaseMailProperties mail(String notifyTo) {
        BaseMailProperties properties = new BaseMailProperties();
        properties.setHost("127.0.0.1");
        properties.setPort(3025);
        properties.setMailAddress("alarm@localhost");
        properties.setDefaultEncoding("UTF-8");
        properties.setNotifyTo(notifyTo);
        return properties;
    }

    /** Sends one reading a second for a whole window of one minute. */
    private static void fullWindow(BaseMailProperties mail, AlarmConfig config, int current, long start) {
        // Sixty readings one second apart cover exactly one minute starting at start.
        for (int second = 0; second < 60; second++) {
            AlarmUtil.alarm(mail, config, 100, current, new Date(start + second * 1000L), "告警", "usage");
        }
    }

    @Test
    void fullWindowAtThresholdMailsEachAddressOncePerInterval() {
        runner.run(context -> {
            AlarmConfig config = AlarmUtil.createConfig(true, 0.8, 1, 5);
            long start = System.currentTimeMillis();
            fullWindow(mail("a@localhost;b@localhost"), config, 80, start);
            Message[] messages = greenMail.getReceivedMessages();
            // Each received message becomes its recipients plus its subject. The checked
            // MessagingException is rethrown unchecked because the lambda cannot throw it.
            assertThat(Arrays.stream(messages).map(message -> {
                try {
                    return Arrays.toString(message.getAllRecipients()) + " " + message.getSubject();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            })).containsExactly("[a@localhost, b@localhost] 告警", "[a@localhost, b@localhost] 告警");

            // A reading two minutes after the start sends nothing new; the count stays at 2.
            AlarmUtil.alarm(mail("a@localhost;b@localhost"), config, 100, 90, new Date(start + 120_000L), "告警", "usage");
            assertThat(greenMail.getReceivedMessages()).hasSize(2);
            // A reading six minutes after the start sends again, and the count goes from 2 to 4.
            AlarmUtil.alarm(mail("a@localhost;b@localhost"), config, 100, 90, new Date(start + 360_000L), "告警", "usage");
            assertThat(greenMail.getReceivedMessages()).hasSize(4);
        });
    }

    @Test
    void noMailBelowThresholdWhenDisabledOrWithoutAddresses() {
        runner.run(context -> {
            AlarmConfig below = AlarmUtil.createConfig(true, 0.8, 1, 5);
            // 79 of 100 is 0.79, just under the 0.8 ratio.
            fullWindow(mail("a@localhost"), below, 79, 0);
            AlarmConfig disabled = AlarmUtil.createConfig(false, 0.8, 1, 5);
            fullWindow(mail("a@localhost"), disabled, 100, 0);
            AlarmConfig noAddress = AlarmUtil.createConfig(true, 0.8, 1, 5);
            // A blank recipient string is expected to send nothing even at full usage.
            fullWindow(mail(" "), noAddress, 100, 0);
            assertThat(greenMail.getReceivedMessages()).isEmpty();
            // The address-less run is still expected to set preAlarmDate, so reaching the
            // threshold is recorded even though no mail goes out.
            assertThat(noAddress.getPreAlarmDate()).isNotNull();
        });
    }
}

/*
 * Mutable holder for outgoing-mail settings: server host and port, sender address, login
 * credentials, character encoding and the alarm recipient list. It has no logic of its own;
 * AlarmUtilTest fills one through the setters and passes it to AlarmUtil.alarm.
 */
package com.lc.ibps.base.core.config;

/**
 * 邮件配置
 */
public class BaseMailProperties {

    /**
     * 邮件服务器
     */
    private String host;

    /**
     * 端口
     */
    private Integer port;

    /**
     * 发件地址
     */
    private String mailAddress;

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 编码
     */
    private String defaultEncoding;

    /**
     * 告警收件地址，多个以 , 或 ; 分隔
     */
    private String notifyTo;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getPort() {
        return port;
    }

    /**
     * Port is a boxed Integer, so a port that is never set stays null rather than 0.
     */
    public void setPort(Integer port) {
        this.port = port;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDefaultEncoding() {
        return defaultEncoding;
    }

    public void setDefaultEncoding(String defaultEncoding) {
        this.defaultEncoding = defaultEncoding;
    }

    public String getNotifyTo() {
        return notifyTo;
    }

    /**
     * The recipients are kept as one raw string. AlarmUtilTest expects two addresses joined by ;
     * to both receive the mail, and a blank value to send nothing.
     */
    public void setNotifyTo(String notifyTo) {
        this.notifyTo = notifyTo;
    }
}

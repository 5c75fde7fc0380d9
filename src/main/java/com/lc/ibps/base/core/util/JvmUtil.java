/*
 * Reads facts about the running JVM and reports them. isDebug scans the launch arguments for a
 * JDWP debugging agent. jvmBaseInfo gathers vendor, version and VM name from system properties,
 * plus memory figures in whole megabytes from Runtime. jvmDebug and jvmInfo print that map at
 * debug or info level, reading entries back through the KEY_ constants. getPid derives the process
 * id from the runtime MXBean name.
 */
package com.lc.ibps.base.core.util;

import com.google.common.collect.Maps;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JVM 工具类。
 */
public final class JvmUtil  {
    private static Logger logger = LoggerFactory.getLogger(JvmUtil.class);
    /**
     * Map keys shared by jvmBaseInfo, which writes the entries, and the two log methods, which
     * read them back.
     */
    public static String KEY_PLATFORM = "platform";
    public static String KEY_VENDOR = "vendor";
    public static String KEY_VERSION = "version";
    public static String KEY_VM_NAME = "vm.name";
    public static String KEY_VM_VERSION = "vm.version";
    public static String KEY_MAX = "max";
    public static String KEY_TOTAL = "total";
    public static String KEY_USED = "used";
    public static String KEY_AVAILABLE = "available";

    private JvmUtil() {
    }

    /**
     * 是否为调试模式。
     *
     * @return the boolean
     */
    public static boolean isDebug() {
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        List<String> inputArguments = runtime.getInputArguments();
        for (String inputArgument : inputArguments) {
            // Both the -Xrunjdwp and the -agentlib:jdwp forms load the debug agent, so either
            // prefix counts; only the prefix is checked, so options such as suspend or address do
            // not matter.
            if (inputArgument.startsWith("-Xrunjdwp") || inputArgument.startsWith("-agentlib:jdwp")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 打印Jvm的参数值。
     */
    public static void jvm() {
        jvmDebug();
    }

    public static void jvmDebug() {
        // The guard skips building the map and reading system properties when debug logging is
        // off.
        if (logger.isDebugEnabled()) {
            Map<String, Object> jvmBaseInfo = jvmBaseInfo();
            logger.debug("=============================================================");
            logger.debug("== {} vendor: {}.", jvmBaseInfo.get(KEY_PLATFORM), jvmBaseInfo.get(KEY_VENDOR));
            logger.debug("== {} version: \"{}\".", jvmBaseInfo.get(KEY_PLATFORM), jvmBaseInfo.get(KEY_VERSION));
            logger.debug("== {} <build {}>.", jvmBaseInfo.get(KEY_VM_NAME), jvmBaseInfo.get(KEY_VM_VERSION));
            logger.debug("== Jvm max memory: {} MB.", jvmBaseInfo.get(KEY_MAX));
            logger.debug("== Jvm total memory: {} MB.", jvmBaseInfo.get(KEY_TOTAL));
            logger.debug("== Jvm used memory: {} MB.", jvmBaseInfo.get(KEY_USED));
            logger.debug("== Jvm available memory: {} MB.", jvmBaseInfo.get(KEY_AVAILABLE));
            logger.debug("=============================================================");
        }
    }

    public static void jvmInfo() {
        if (logger.isInfoEnabled()) {
            Map<String, Object> jvmBaseInfo = jvmBaseInfo();
            logger.info("=============================================================");
            logger.info("== {} vendor: {}.", jvmBaseInfo.get(KEY_PLATFORM), jvmBaseInfo.get(KEY_VENDOR));
            logger.info("== {} version: \"{}\".", jvmBaseInfo.get(KEY_PLATFORM), jvmBaseInfo.get(KEY_VERSION));
            logger.info("== {} <build {}>.", jvmBaseInfo.get(KEY_VM_NAME), jvmBaseInfo.get(KEY_VM_VERSION));
            logger.info("== Jvm max memory: {} MB.", jvmBaseInfo.get(KEY_MAX));
            logger.info("== Jvm total memory: {} MB.", jvmBaseInfo.get(KEY_TOTAL));
            logger.info("== Jvm used memory: {} MB.", jvmBaseInfo.get(KEY_USED));
            logger.info("== Jvm available memory: {} MB.", jvmBaseInfo.get(KEY_AVAILABLE));
            logger.info("=============================================================");
        }
    }

    public static Map<String, Object> jvmBaseInfo() {
        Map<String, Object> jvmBaseInfo = Maps.newHashMap();
        Runtime runtime = Runtime.getRuntime();
        String platform = "Java";
        // Only the VM name decides the label: a name beginning with OpenJDK gives "OpenJDK", and
        // any other name keeps "Java".
        if (System.getProperty("java.vm.name").startsWith("OpenJDK")) {
            platform = "OpenJDK";
        }

        jvmBaseInfo.put(KEY_PLATFORM, platform);
        jvmBaseInfo.put(KEY_VENDOR, System.getProperty("java.vendor"));
        jvmBaseInfo.put(KEY_VERSION, System.getProperty("java.version"));
        jvmBaseInfo.put(KEY_VM_NAME, System.getProperty("java.vm.name"));
        jvmBaseInfo.put(KEY_VM_VERSION, System.getProperty("java.vm.version"));
        // Each figure is bytes divided by 1024 twice with long integer division, so values are
        // truncated megabytes; for example 4,294,967,296 bytes gives 4096.
        jvmBaseInfo.put(KEY_MAX, runtime.maxMemory() / 1024 / 1024);
        jvmBaseInfo.put(KEY_TOTAL, runtime.totalMemory() / 1024 / 1024);
        jvmBaseInfo.put(KEY_USED, (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024);
        // Available memory counts both the free part of the current heap and the room the heap may
        // still grow into: with max 4096, total 1024 and free 256 MB, used is 1024 - 256 = 768 and
        // available is 4096 - 1024 + 256 = 3328.
        jvmBaseInfo.put(KEY_AVAILABLE, (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 1024 / 1024);

        return jvmBaseInfo;
    }

    /**
     * 获取pid。
     *
     * @return the pid
     */
    public static String getPid() {
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        String name = runtime.getName();
        // The MXBean name commonly has the form pid@hostname, so the text before the first '@' is
        // returned; without an '@' the whole name comes back.
        return name.split("@")[0];
    }
}

/*
 * Checks that JvmUtil reports every base-info key, the current process id, and no debug mode.
 */
package com.lc.ibps.base.core.util;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class JvmUtilTest {

    @Test
    void reportsThisJvm() {
        assertThat(JvmUtil.jvmBaseInfo()).containsKeys(JvmUtil.KEY_PLATFORM, JvmUtil.KEY_VENDOR, JvmUtil.KEY_VERSION, JvmUtil.KEY_VM_NAME,
                JvmUtil.KEY_VM_VERSION, JvmUtil.KEY_MAX, JvmUtil.KEY_TOTAL, JvmUtil.KEY_USED, JvmUtil.KEY_AVAILABLE);
        assertThat(JvmUtil.getPid()).isEqualTo(String.valueOf(ProcessHandle.current().pid()));
        // This holds only when the test JVM is not started in debug mode.
        assertThat(JvmUtil.isDebug()).isFalse();
    }
}

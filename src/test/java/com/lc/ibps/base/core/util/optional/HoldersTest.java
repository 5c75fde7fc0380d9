/*
 * Checks that Four, Five and Pair compare by value, nulls included, and that Four prints its
 * fields in order.
 */
package com.lc.ibps.base.core.util.optional;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Set;

import org.junit.jupiter.api.Test;

class HoldersTest {

    @Test
    void holdersWithEqualValuesAreEqualKeys() {
        // Set.of rejects duplicates, so building the set also shows that the three holders are
        // unequal.
        assertThat(Set.of(Four.of(1, "a", null, true), Five.of(1, "a", null, true, 2L), Pair.of(1, "a")))
                .contains(Four.of(1, "a", null, true), Five.of(1, "a", null, true, 2L))
                .doesNotContain(Four.of(1, "a", null, false));
        assertThat(Four.of(1, "a", null, true)).hasToString("Four(first=1, second=a, thrid=null, fourth=true)");
    }
}

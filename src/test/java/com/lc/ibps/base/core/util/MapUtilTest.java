/*
 * Checks the typed lookups of MapUtil on a mixed map that holds numbers as strings, floats and
 * lists, with a default used for missing or unconvertible values.
 */
package com.lc.ibps.base.core.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MapUtilTest {

    private final Map<String, Object> data = new HashMap<>(Map.of("n", "5", "f", 1.5, "blank", " ", "Name", "Ann", "list", List.of(1, 2.5, "3")));

    @Test
    void typedGettersConvertOrFallBackToTheDefault() {
        assertThat(MapUtil.getInteger(data, "n")).isEqualTo(5);
        assertThat(MapUtil.getFloat(data, "f")).isEqualTo(1.5f);
        assertThat(MapUtil.getLong(data, "n")).isEqualTo(5L);
        assertThat(MapUtil.getDouble(data, "n")).isEqualTo(5.0);
        // The string "5" comes back as a Float here.
        assertThat(MapUtil.getFloatOrDoubleOrInteger(data, "n")).isEqualTo(5f);
        assertThat(MapUtil.getInteger(data, "missing", 9)).isEqualTo(9);
        // "Ann" cannot become an integer, so the default 9 is returned instead of an exception,
        // and a null map behaves the same way.
        assertThat(MapUtil.getInteger(data, "Name", 9)).isEqualTo(9);
        assertThat(MapUtil.getInteger(null, "n", 7)).isEqualTo(7);
    }

    @Test
    void blankStringsUseTheDefaultOnlyWhenAsked() {
        assertThat(MapUtil.getString(data, "blank", "d", true)).isEqualTo("d");
        assertThat(MapUtil.getString(data, "blank", "d", false)).isEqualTo(" ");
        // Non-string values become text, so 1.5 yields "1.5".
        assertThat(MapUtil.getString(data, "f", "d", true)).isEqualTo("1.5");
    }

    @Test
    void caseInsensitiveLookupAndMixedNumberLists() {
        assertThat(MapUtil.<String>getCaseInsensitive(data, "NAME")).isEqualTo("Ann");
        // Integer, double and numeric-string elements all become floats.
        assertThat(MapUtil.getFloatsOrDoubleOrInteger(data, "list")).containsExactly(1f, 2.5f, 3f);
        assertThat(MapUtil.getFloatsOrDoubleOrInteger(data, "missing", List.of(0f))).containsExactly(0f);
    }
}

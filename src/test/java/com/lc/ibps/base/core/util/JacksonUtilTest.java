/*
 * Exercises the JSON conversions of JacksonUtil on a bean with a Date field: writing strings and
 * maps, reading beans and lists, custom date patterns, recursive parsing of JSON held in string
 * values, key lookup, and the text checks for JSON, objects, arrays and emptiness. Malformed input
 * yields null, not an exception.
 */
package com.lc.ibps.base.core.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JacksonUtilTest {

    public static class Person {
        private String name;
        private Date born;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Date getBorn() {
            return born;
        }

        public void setBorn(Date born) {
            this.born = born;
        }
    }

    private static Person person(String name, long born) {
        Person person = new Person();
        person.setName(name);
        person.setBorn(new Date(born));
        return person;
    }

    @Test
    void beanWithDateGoesToJsonAndBack() {
        String json = JacksonUtil.toJsonString(person("Ann", 0));
        // Epoch 0 prints as 08:00:00, so these expectations hold only when dates are formatted in
        // a zone eight hours ahead of UTC.
        assertThat(json).isEqualTo("{\"name\":\"Ann\",\"born\":\"1970-01-01 08:00:00\"}");
        assertThat(JacksonUtil.getDTO(json, Person.class).getBorn()).isEqualTo(new Date(0));
        List<Person> people = JacksonUtil.getDTOList("[" + json + "," + json.replace("Ann", "Bob") + "]", Person.class);
        assertThat(people).extracting(Person::getName).containsExactly("Ann", "Bob");
        // In that zone, local midnight on 1970-01-01 is 8 × 3,600,000 = 28,800,000 ms before the
        // epoch, hence the negative value.
        assertThat(JacksonUtil.getDTO("{\"born\":\"1970/01/01\"}", Person.class, "yyyy/MM/dd").getBorn()).isEqualTo(new Date(-8 * 3600_000L));
        assertThat(JacksonUtil.getDTO("not json", Person.class)).isNull();
    }

    @Test
    void mapsAreBuiltFromBeansAndNestedJsonText() {
        assertThat(JacksonUtil.toMap(person("Ann", 0))).containsEntry("name", "Ann").containsEntry("born", "1970-01-01 08:00:00");
        // String values holding JSON objects or arrays are parsed again, so "a" becomes a map and
        // "l" a list, while 3 stays a number; top-level array text gives an empty map.
        Map<String, Object> nested = JacksonUtil.toMapRecursion("{\"a\":\"{\\\"b\\\":1}\",\"l\":\"[{\\\"c\\\":2}]\",\"d\":3}");
        assertThat(nested).isEqualTo(Map.of("a", Map.of("b", 1), "l", List.of(Map.of("c", 2)), "d", 3));
        // An object value comes back as its JSON text, and a string value comes back without
        // quotes.
        assertThat(JacksonUtil.getString("{\"a\":{\"b\":2},\"s\":\"x\"}", "a")).isEqualTo("{\"b\":2}");
        assertThat(JacksonUtil.getString("{\"a\":{\"b\":2},\"s\":\"x\"}", "s")).isEqualTo("x");
        assertThat(JacksonUtil.toMapRecursion("{\"l\":\"[1,\\\"x\\\"]\"}")).isEqualTo(Map.of("l", List.of(1, "x")));
        assertThat(JacksonUtil.toMapRecursion("[1]")).isEmpty();
        assertThat(JacksonUtil.getString("not json", "a")).isNull();
        assertThat(JacksonUtil.get("", "a")).isNull();
    }

    @Test
    void jsonRecognitionRules() {
        assertThat(JacksonUtil.isJson("{\"a\":1}")).isTrue();
        assertThat(JacksonUtil.isJson("[1]")).isTrue();
        assertThat(JacksonUtil.isJson("123")).isFalse();
        assertThat(JacksonUtil.isJson("{bad")).isFalse();
        assertThat(JacksonUtil.isJsonObject("{\"a\":1}")).isTrue();
        // The object and array checks reject a leading or trailing space.
        assertThat(JacksonUtil.isJsonObject(" {}")).isFalse();
        assertThat(JacksonUtil.isJsonObject("[1]")).isFalse();
        assertThat(JacksonUtil.isJsonArray("[1,2]")).isTrue();
        assertThat(JacksonUtil.isJsonArray("[1,2] ")).isFalse();
        // Only the exact text "{}" counts as null JSON, and text that is not JSON counts as empty.
        assertThat(JacksonUtil.isNullJson("{}")).isTrue();
        assertThat(JacksonUtil.isNullJson("{ }")).isFalse();
        assertThat(JacksonUtil.isEmpty("[]")).isTrue();
        assertThat(JacksonUtil.isEmpty("abc")).isTrue();
        assertThat(JacksonUtil.isEmpty("{\"a\":1}")).isFalse();
        assertThat(JacksonUtil.isEmpty(List.of())).isTrue();
    }

    @Test
    void nullAsBlankSerializerWritesEmptyText() throws Exception {
        Person person = person(null, 0);
        // The blank serializer writes the null name as "" and the given pattern keeps only the
        // day.
        String json = JacksonUtil.mapper("yyyy-MM-dd", JacksonUtil.createNullStringAsBlankSerializer()).writeValueAsString(person);
        assertThat(json).isEqualTo("{\"name\":\"\",\"born\":\"1970-01-01\"}");
    }
}

/*
 * Round-trips a one-field XmlRootElement class through the marshall and unmarshall overloads of
 * JAXBUtil, covering strings, byte streams, a package-name context, a class array, a GBK encoding
 * declaration and a DOCTYPE that declares an external entity.
 */
package com.lc.ibps.base.core.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

class JAXBUtilTest {

    @XmlRootElement
    public static class Item {
        public String name;
    }

    private static Item item(String name) {
        Item item = new Item();
        item.name = name;
        return item;
    }

    @Test
    void marshallsAndUnmarshallsFromTextAndStreams() throws Exception {
        String xml = JAXBUtil.marshall(item("名称"), Item.class, "UTF-8");
        assertThat(xml).contains("<name>名称</name>");
        assertThat(((Item) JAXBUtil.unmarshall(xml, Item.class)).name).isEqualTo("名称");
        // The bytes are UTF-8 to match the encoding the text was marshalled with.
        assertThat(((Item) JAXBUtil.unmarshall(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), Item.class)).name).isEqualTo("名称");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JAXBUtil.marshall(Item.class.getPackageName(), item("by path"), out);
        assertThat(((Item) JAXBUtil.unmarshall(out.toString(StandardCharsets.UTF_8), Item.class)).name).isEqualTo("by path");
    }

    @Test
    void textDeclaringAnotherCharsetIsReadAsText() throws Exception {
        // The text declares GBK but is already a Java string, so reading it as text must ignore
        // the declaration and still give back the Chinese name.
        String xml = JAXBUtil.marshall(item("名称"), Item.class, "GBK");
        assertThat(((Item) JAXBUtil.unmarshall(xml, Item.class)).name).isEqualTo("名称");
        assertThat(((Item) JAXBUtil.unmarshall(xml, new Class<?>[] {Item.class})).name).isEqualTo("名称");
    }

    @Test
    void externalEntitiesAreNotExpanded() {
        String xml = "<?xml version=\"1.0\"?><!DOCTYPE item [<!ENTITY xxe SYSTEM \"file:///etc/hostname\">]><item><name>&xxe;</name></item>";
        // The expected outcome is a JAXBException, not a name filled from a local file.
        assertThatThrownBy(() -> JAXBUtil.unmarshall(xml, Item.class)).isInstanceOf(JAXBException.class);
    }
}

/*
 * Writes an empty JSON string for whatever value it receives, so any slot it is attached to always
 * appears as "" in the output.
 */
package com.lc.ibps.base.core.util.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * null 处理
 *
 */
public class NullJsonSerializer extends JsonSerializer<Object> {
	
	public NullJsonSerializer() {
    }
	
	@Override
	public void serialize(Object value, JsonGenerator generator, SerializerProvider provider) throws IOException {
		generator.writeString("");
	}

}

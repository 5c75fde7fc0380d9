/*
 * Writes a Date as a JSON string in the pattern given at construction, using the formatter
 * DateFormatThreadUtil returns for that pattern. It mirrors DateJsonDeserializer, so giving both
 * the same pattern keeps written and read text in one shape.
 */
package com.lc.ibps.base.core.util.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.lc.ibps.base.core.thread.DateFormatThreadUtil;

import java.io.IOException;
import java.util.Date;

/**
 * 日期序列化
 */
public class DateJsonSerializer extends JsonSerializer<Date> {
    
    private String dateFormat;
    
    public DateJsonSerializer(String dateFormat) {
        this.dateFormat=dateFormat;
    }
    
    @Override
    public void serialize(Date value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeString(DateFormatThreadUtil.get(dateFormat).format(value));
    }

}

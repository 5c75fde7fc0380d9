/*
 * Converts the text of the current JSON token into a Date using the pattern fixed at construction,
 * fetching the formatter from DateFormatThreadUtil on every call. Text that does not fit the
 * pattern surfaces as an unchecked RuntimeException that wraps the ParseException and names the
 * text.
 */
package com.lc.ibps.base.core.util.jackson;

import com.fasterxml.jackson.core.JacksonException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.lc.ibps.base.core.thread.DateFormatThreadUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * 日期反序列化
 */
public class DateJsonDeserializer extends JsonDeserializer<Date> {
    
    private String dateFormat;
    
    public DateJsonDeserializer(String dateFormat) {
       this.dateFormat=dateFormat;
    }
    
    @Override
    public Date deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException, JacksonException {
        String dateString = jsonParser.getText();
        try {
            return DateFormatThreadUtil.get(dateFormat).parse(dateString);
        } catch (ParseException e) {
            throw new RuntimeException("Failed to parse date: " + dateString, e);
        }
    }
}

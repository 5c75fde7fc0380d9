/*
 * Wraps Jackson to turn objects into JSON text and to turn JSON text, maps or objects back into
 * typed values, with checks for whether a string is a JSON object or array. Three static switches
 * steer everything: a lazily built shared ObjectMapper; a dateable flag that chooses custom date
 * serializers over a fixed SimpleDateFormat; and a threadable flag that caches results per thread
 * in ThreadContextUtil, under keys built from the target type and the input text. Methods that
 * take a dateFormat build a fresh mapper per call instead of using the shared one. Conversion
 * failures are logged and returned as null rather than thrown.
 */
package com.lc.ibps.base.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.lc.ibps.base.core.util.jackson.DateJsonDeserializer;
import com.lc.ibps.base.core.util.jackson.DateJsonSerializer;
import com.lc.ibps.base.core.util.jackson.NullJsonSerializer;
import com.lc.ibps.base.core.util.string.StringUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jackson工具包
 *
 */
public class JacksonUtil {

	private static Logger logger = LoggerFactory.getLogger(JacksonUtil.class);

	/**
	 * Shared mapper behind every method without a dateFormat argument; getMapper builds it on
	 * first use unless setMapper installed one.
	 */
	private static ObjectMapper mapper;

	/**
	 * When true, parse and conversion results are cached in ThreadContextUtil for the current
	 * thread, so repeated calls with identical input return the same instance.
	 */
	private static boolean threadable;

	/**
	 * Read only when a mapper is built, so it must be set before the first getMapper call to
	 * affect the shared mapper.
	 */
	private static boolean dateable;

	private JacksonUtil() {
	}

	/**
	 * Replaces the mapper for every method that goes through getMapper; mappers built for an
	 * explicit dateFormat ignore it.
	 */
	public static void setMapper(ObjectMapper mapper) {
		JacksonUtil.mapper = mapper;
	}

	public static ObjectMapper getMapper() {
		// Built once, lazily, with the default format and no null serializer; later calls reuse
		// it.
		if (BeanUtils.isEmpty(mapper)) {
			mapper = mapper();
		}

		return mapper;
	}

	public static void setThreadable(boolean threadable) {
		JacksonUtil.threadable = threadable;
	}

	/**
	 * 序列化时处理日期格式
	 *
	 * @param dateable
	 */
	public static void setDateable(boolean dateable) {
		JacksonUtil.dateable = dateable;
	}

	public static ObjectMapper mapper() {
		return mapper("yyyy-MM-dd HH:mm:ss", null);
	}

	public static ObjectMapper mapper(String dateFormat) {
		return mapper(dateFormat, null);
	}

	/**
	 * 全部的配置放在这里
	 *
	 * @param dateFormat 时间字符串的格式
	 * @return
	 */
	public static ObjectMapper mapper(String dateFormat, JsonSerializer<Object> nullValueSerializer) {
		ObjectMapper mapper = new ObjectMapper();

		// The time zone is applied only on the non-dateable path below.
		String timeZone = "GMT+8";

		// Dates are written as text instead of epoch numbers, and JSON fields with no matching
		// Java property are skipped rather than failing the read.
		mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// With dateable on, DateJsonSerializer and DateJsonDeserializer handle Date with
		// dateFormat. Otherwise Jackson's own date handling uses a SimpleDateFormat fixed to
		// GMT+8, so with the default pattern epoch zero is written as 1970-01-01 08:00:00.
		if (dateable) {
			SimpleModule module = new SimpleModule();
			// 序列化
			module.addSerializer(Date.class, createDateSerializer(dateFormat));
			// 反序列化
			module.addDeserializer(Date.class, createDateDeserializer(dateFormat));
			mapper.registerModule(module);
		} else {
			DateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
			mapper.setDateFormat(simpleDateFormat);
			mapper.setTimeZone(TimeZone.getTimeZone(timeZone));
		}

		// Replaces Jackson's output for null values; with none given, nulls are written as JSON
		// null.
		if (Objects.nonNull(nullValueSerializer)) {
			mapper.getSerializerProvider().setNullValueSerializer(nullValueSerializer);
		}

		return mapper;
	}

	/**
	 * 创建 定制化序列化实例
	 *
	 * @param dateFormat
	 * @return
	 */
	private static JsonSerializer<Date> createDateSerializer(String dateFormat) {
		return new DateJsonSerializer(dateFormat);
	}

	/**
	 * 创建 定制化反序列化实例
	 *
	 * @param dateFormat
	 * @return
	 */
	private static JsonDeserializer<Date> createDateDeserializer(String dateFormat) {
		return new DateJsonDeserializer(dateFormat);
	}

	/**
	 * 创建 定制化序列化实例,null 处理成 "" 空字符串,而非null,便于处理时不用在意 空对指针异常
	 *
	 * @return
	 */
	public static JsonSerializer<Object> createNullStringAsBlankSerializer() {
		return new NullJsonSerializer();
	}

	/**
	 * 判断对象是否为空,包括JSON格式的判断
	 *
	 * @param o
	 * @return
	 */
	public static boolean isEmpty(Object o) {
		// Strings get JSON-aware rules: blank text, {} and [] count as empty, and so does any text
		// that is not a JSON object or array. For example, abc is empty while {"a":1} is not.
		// Other values fall back to BeanUtils.isEmpty.
		if (o instanceof String) {
			if (StringUtil.isBlank(o.toString()) || isNullJson((String) o)) {
				return true;
			} else {
				return !isJson(o.toString());
			}
		}
		return BeanUtils.isEmpty(o);
	}

	/**
	 * 判断对象是否不为空,包括JSON格式的判断
	 *
	 * @param o
	 * @return
	 */
	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/**
	 * 是否为json字符串
	 *
	 * @param jsonStr
	 * @return
	 */
	public static boolean isJson(String jsonStr) {
		// Only non-blank input is cached; the key is "isJson." plus the raw text, so identical
		// strings on the same thread reuse the stored Boolean.
		if (threadable && StringUtil.isNotBlank(jsonStr)) {
			String key = StringUtil.build("isJson.", jsonStr);
			Object threadData = ThreadContextUtil.getProperty(key);
			if (Objects.nonNull(threadData)) {
				if (logger.isDebugEnabled()) {
					logger.debug("From thread of {}.", key);
				}
				return (Boolean) threadData;
			}

			boolean isJson = isJsonInner(jsonStr);
			ThreadContextUtil.addProperty(key, isJson);
			return isJson;
		} else {
			return isJsonInner(jsonStr);
		}
	}

	/**
	 * Only objects and arrays count: 123 or true parse successfully but give value nodes, so they
	 * return false. A failed parse is retried once with each \" turned into ", and gives false if
	 * that also fails.
	 */
	private static boolean isJsonInner(String jsonStr) {
		JsonNode jsonNode = null;
		try {
			jsonNode = getMapper().readTree(jsonStr);
		} catch (Exception e) {
			try {
				jsonStr = jsonStr.replace("\\\"", "\"");
				jsonNode = getMapper().readTree(jsonStr);
			} catch (Exception e1) {
				return false;
			}
		}

		return Objects.nonNull(jsonNode) && (jsonNode.isObject() || jsonNode.isArray());
	}

	/**
	 * 断言是否为Json格式,如果不是则抛出异常
	 *
	 * @param jsonStr
	 * @param message
	 */
	public static void assert0(String jsonStr, String message) {
		boolean isJson = isJson(jsonStr);
		if (!isJson) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * 是否非 Json 格式字符串
	 *
	 * @param jsonStr
	 * @return
	 */
	public static boolean isNotJson(String jsonStr) {
		return !isJson(jsonStr);
	}

	/**
	 * 是否为json对象字符串
	 *
	 * @param jsonStr
	 * @return
	 */
	public static boolean isJsonObject(String jsonStr) {
		// The prefix and suffix checks reject most non-objects without parsing. They do no
		// trimming, so " {}" with a leading space returns false. Unlike isJson, this check is
		// never cached per thread.
		if (StringUtil.isBlank(jsonStr)) {
			return false;
		}

		if (!jsonStr.startsWith("{")) {
			return false;
		}

		if (!jsonStr.endsWith("}")) {
			return false;
		}

		JsonNode jsonNode = null;
		try {
			jsonNode = getMapper().readTree(jsonStr);
			return jsonNode.isObject();
		} catch (Exception e) {
			try {
				jsonStr = jsonStr.replace("\\\"", "\"");
				jsonNode = getMapper().readTree(jsonStr);
				return jsonNode.isObject();
			} catch (Exception e1) {
				return false;
			}
		}
	}

	/**
	 * 是否非Json对象字符串
	 *
	 * @param jsonStr
	 * @return
	 */
	public static boolean isNotJsonObject(String jsonStr) {
		return !isJsonObject(jsonStr);
	}

	/**
	 * 是否为Json数组字符串
	 *
	 * @param jsonStr
	 * @return
	 */
	public static boolean isJsonArray(String jsonStr) {
		if (StringUtil.isBlank(jsonStr)) {
			return false;
		}

		// Same pattern as isJsonObject but with brackets: [1,2] passes and "[1,2] " with a
		// trailing space does not.
		if (!jsonStr.startsWith("[")) {
			return false;
		}

		if (!jsonStr.endsWith("]")) {
			return false;
		}

		JsonNode jsonNode = null;
		try {
			jsonNode = getMapper().readTree(jsonStr);
			return jsonNode.isArray();
		} catch (Exception e) {
			try {
				jsonStr = jsonStr.replace("\\\"", "\"");
				jsonNode = getMapper().readTree(jsonStr);
				return jsonNode.isArray();
			} catch (Exception e1) {
				return false;
			}
		}
	}

	/**
	 * 是否非Json数组
	 *
	 * @param jsonStr
	 * @return
	 */
	public static boolean isNotJsonArray(String jsonStr) {
		return !isJsonArray(jsonStr);
	}

	/**
	 * 对象转换成Json字符串
	 *
	 * @param obj
	 * @return 转换后的字符串,异常时返回null
	 */
	public static String toJsonString(Object obj) {
		// Values that BeanUtils.isEmpty rejects give null rather than JSON text; a serialization
		// failure is logged and also gives null.
		if (BeanUtils.isEmpty(obj)) {
			return null;
		}

		try {
			return getMapper().writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 根据一个key ，从一个json串中，获取json值，并转成String
	 *
	 * @param data json字符串
	 * @param key  管理值
	 * @return 给定key对应的字符串
	 */
	public static String getString(String data, String key) {
		// String values come back as they are; anything else is re-serialized. For example, with
		// key a, {"a":{"b":2}} gives {"b":2} and {"a":1} gives 1.
		Map<String, Object> dataMap = getDTO(data, Map.class);
		Object d = Objects.isNull(dataMap) ? null : dataMap.get(key);
		if (d instanceof String) {
			return d.toString();
		}
		return toJsonString(d);
	}

	public static Object get(String data, String key) {
		Map<String, Object> dataMap = getDTO(data, Map.class);
		return Objects.isNull(dataMap) ? null : dataMap.get(key);
	}

	/**
	 * 将Json字符串转换成Map后返回
	 *
	 * @param data json字符串
	 * @return 转Json Map 格式
	 */
	public static Map<String, Object> toMap(String data) {
		// Delegates to getDTO, so threadable caching applies and a parse failure gives null.
		return getDTO(data, Map.class);
	}
	
	/**
	 * 将Json字符串转换成Map后返回
	 *
	 * @param data json字符串
	 * @return 转Json Map 格式
	 */
	public static <D> Map<String, Object> toMap(D data) {
		if (BeanUtils.isEmpty(data)) {
			return null;
		}
		
		// A String is parsed, a Map is returned as the same instance without copying, and any
		// other object is serialized to JSON and read back as a map of its properties.
		if(data instanceof String){
			return getDTO(data.toString(), Map.class);
		}
		
		if(data instanceof Map){
			return (Map)data;
		}
		
		return getDTO(JacksonUtil.toJsonString(data), Map.class);
	}
	
	
	/**
	 * 将Json字符串转换成Map List后返回
	 *
	 * @param data json字符串
	 * @return 转Json Map List 格式
	 */
	public static <D> List<Map> toMapList(D data) {
		// Round-trips through JSON text, so a list or array of beans becomes a list of property
		// maps.
		return getDTOList(JacksonUtil.toJsonString(data), Map.class);
	}

	/**
	 * 处理嵌套的json对象，递归取出转成字符串的Map对象
	 *
	 * @param data
	 * @return
	 */
	public static Map<String, Object> toMapRecursion(String data) {
		// Starts a mutual recursion: toMapRecursion0 expands string values that hold JSON text,
		// calling back here for objects and into toMapsRecursion for arrays. For example,
		// {"a":"{\"b\":1}","c":2} yields a={b=1}, c=2.
		Map<String, Object> result = new HashMap<>();

		if (StringUtil.isBlank(data)) {
			return result;
		}

		Map<String, Object> dataMap = toMap(data);
		if (Objects.isNull(dataMap)) {
			return result;
		}

		toMapRecursion0(result, dataMap);
		return result;
	}

	/**
	 * 组装返回结果的 递归方法
	 *
	 * @param result  最终返回的Map结果
	 * @param dataMap 原始的json数据结构Map
	 */
	public static void toMapRecursion0(Map<String, Object> result, Map<String, Object> dataMap) {
		Set<Map.Entry<String, Object>> entries = dataMap.entrySet();
		for (Map.Entry<String, Object> entry : entries) {
			// Checked in order: a string that looks like a JSON object becomes a nested map, and
			// one that looks like an array becomes a list. Every other value, including
			// maps already nested as objects, is copied as it is without further expansion.
			if (BeanUtils.isNotEmpty(entry.getValue()) && entry.getValue() instanceof String && isJsonObject(entry.getValue().toString())) {
				Map<String, Object> dataMap0 = toMapRecursion(entry.getValue().toString());
				result.put(entry.getKey(), dataMap0);
			} else if (BeanUtils.isNotEmpty(entry.getValue()) && entry.getValue() instanceof String && isJsonArray(entry.getValue().toString())) {
				List<Object> dataMaps0 = toMapsRecursion(entry.getValue().toString());
				result.put(entry.getKey(), dataMaps0);
			} else {
				result.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * 递归
	 *
	 * @param data
	 * @return
	 */
	private static List<Object> toMapsRecursion(String data) {
		List<Object> result = new ArrayList<>();

		if (StringUtil.isBlank(data)) {
			return result;
		}

		// Each object element is read as a map and expanded with the same rules; other elements,
		// such as strings and numbers, are kept as they are.
		List<Object> dataMaps = getDTOList(data, Object.class);

		for (Object dataMap : dataMaps) {
			if (!(dataMap instanceof Map)) {
				result.add(dataMap);
				continue;
			}
			Map<String, Object> resultMap = new HashMap<>();
			toMapRecursion0(resultMap, (Map) dataMap);
			result.add(resultMap);
		}

		return result;
	}

	/**
	 * 将Json字符串转换成对象
	 *
	 * @param jsonStr     json字符串
	 * @param clazz 对象的Class
	 * @param <T>   返回值类型,一般与clazz类型一致
	 * @return 转换后的java类
	 */
	public static <T> T getDTO(String jsonStr, Class<T> clazz) {
		if (StringUtil.isBlank(jsonStr)) {
			return null;
		}

		// The cache key is the target class name, a dot, and the raw JSON, e.g.
		// java.util.Map.{"a":1}. A hit returns the previously built object itself, so changes one
		// caller makes to it show up in later hits on the same thread.
		if (threadable) {
			String key = StringUtil.build(clazz.getName(), ".", jsonStr);
			Object threadData = ThreadContextUtil.getProperty(key);
			if (Objects.nonNull(threadData)) {
				if (logger.isDebugEnabled()) {
					logger.debug("From thread of {}.", key);
				}

				return (T) threadData;
			}

			try {
				T data = getMapper().readValue(jsonStr, clazz);
				// Only successful reads are stored; a failed read logs and returns null without
				// caching, so the next call parses again.
				ThreadContextUtil.addProperty(key, data);
				return data;
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
				return null;
			}
		}

		try {
			T data = getMapper().readValue(jsonStr, clazz);
			return data;
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 将Json字符串转换成对象
	 *
	 * @param jsonStr     json字符串
	 * @param clazz 对象的Class
	 * @param dateFormat 转换成对象时,日期部分的格式
	 * @param <T>   返回值类型,一般与clazz类型一致
	 * @return 转换后的java类
	 */
	public static <T> T getDTO(String jsonStr, Class<T> clazz, String dateFormat) {
		if (StringUtil.isBlank(jsonStr)) {
			return null;
		}

		if (threadable) {
			// The date format is part of the key because the same text can yield different dates
			// under different formats.
			String key = StringUtil.build(clazz.getName(), ".", dateFormat, ".", jsonStr);
			Object threadData = ThreadContextUtil.getProperty(key);
			if (Objects.nonNull(threadData)) {
				if (logger.isDebugEnabled()) {
					logger.debug("From thread of {}.", key);
				}

				return (T) threadData;
			}

			try {
				// A fresh mapper per call applies the given format without touching the shared
				// one; it still follows the current dateable flag.
				ObjectMapper mapper = mapper(dateFormat);
				T data = mapper.readValue(jsonStr, clazz);
				ThreadContextUtil.addProperty(key, data);
				return data;
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
				return null;
			}
		}

		try {
			ObjectMapper mapper = mapper(dateFormat);
			T data = mapper.readValue(jsonStr, clazz);
			return data;
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 将Map数组转换成对象
	 *
	 * @param map   Map数组
	 * @param clazz 对象类型
	 * @param <T>   返回值类型,一般与clazz类型一致
	 * @return 转换后的java类
	 */
	public static <T> T getDTO(Map map, Class<T> clazz) {
		if (BeanUtils.isEmpty(map)) {
			return null;
		}

		if(threadable){
			// The key uses map.toString(), so two distinct maps with equal string forms share one
			// cached result.
			String key = StringUtil.build(clazz.getName(), ".", map.toString());
			Object threadData = ThreadContextUtil.getProperty(key);
			if (Objects.nonNull(threadData)) {
				if (logger.isDebugEnabled()) {
					logger.debug("From thread of {}.", key);
				}

				return (T) threadData;
			}

			try {
				T data = getMapper().convertValue(map, clazz);
				ThreadContextUtil.addProperty(key, data);
				return data;
			} catch (IllegalArgumentException e) {
				logger.warn(e.getMessage(), e);
				return null;
			}
		}


		try {
			T data = getMapper().convertValue(map, clazz);
			return data;
		} catch (IllegalArgumentException e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * 将任意对象转换成指定类型的对象
	 *
	 * @param data  原始对象
	 * @param clazz 对象类型
	 * @param <T>   返回值类型,一般与clazz类型一致
	 * @return 转换后的java类
	 */
	public static <T> T getDTOByObject(Object data, Class<T> clazz) {
		if (BeanUtils.isEmpty(data)) {
			return null;
		}
		
		if(threadable){
			// Keyed on data.toString(). For classes that keep Object's toString, the key includes
			// the identity hash, so hits come mainly from passing the same instance again.
			String key = StringUtil.build(clazz.getName(), ".", data.toString());
			Object threadData = ThreadContextUtil.getProperty(key);
			if (Objects.nonNull(threadData)) {
				if (logger.isDebugEnabled()) {
					logger.debug("From thread of {}.", key);
				}
				
				return (T) threadData;
			}
			
			try {
				T result = getMapper().convertValue(data, clazz);
				ThreadContextUtil.addProperty(key, result);
				return result;
			} catch (IllegalArgumentException e) {
				logger.warn(e.getMessage(), e);
				return null;
			}
		}
		
		
		try {
			T result = getMapper().convertValue(data, clazz);
			return result;
		} catch (IllegalArgumentException e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 将Map数组转换成对象
	 *
	 * @param map   Map数组
	 * @param ref   泛型
	 * @param <T>   返回值类型,一般与clazz类型一致
	 * @return 转换后的java类
	 */
	public static <T> T getDTO(Map map, TypeReference<T> ref) {
		if (BeanUtils.isEmpty(map)) {
			return null;
		}

		if(threadable){
			// The generic type name, e.g. java.util.List<java.lang.String>, keeps results for
			// different type arguments apart.
			String key = StringUtil.build(ref.getType().getTypeName(), ".", map.toString());
			Object threadData = ThreadContextUtil.getProperty(key);
			if (Objects.nonNull(threadData)) {
				if (logger.isDebugEnabled()) {
					logger.debug("From thread of {}.", key);
				}

				return (T) threadData;
			}

			try {
				T data = getMapper().convertValue(map, ref);
				ThreadContextUtil.addProperty(key, data);
				return data;
			} catch (IllegalArgumentException e) {
				logger.warn(e.getMessage(), e);
				return null;
			}
		}


		try {
			T data = getMapper().convertValue(map, ref);
			return data;
		} catch (IllegalArgumentException e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Json字符串转换成对象列表
	 *
	 * @param jsonStr 列表的json字符串
	 * @return 对象List
	 */
	public static List<Map> getDTOList(String jsonStr) {
		return getDTOList(jsonStr, Map.class);
	}

	/**
	 * Json字符串转换成对象列表
	 *
	 * @param jsonStr 列表的json字符串
	 * @param clazz   List中的对象类型
	 * @param <T>     泛型
	 * @return 对象的List
	 */
	public static <T> List<T> getDTOList(String jsonStr, Class<T> clazz) {
		if (StringUtil.isBlank(jsonStr)) {
			return null;
		}

		if (threadable) {
			String key = StringUtil.build(clazz.getName(), ".", jsonStr);
			Object threadData = ThreadContextUtil.getProperty(key);
			if (Objects.nonNull(threadData)) {
				if (logger.isDebugEnabled()) {
					logger.debug("From thread of {}.", key);
				}

				return (List<T>) threadData;
			}

			try {
				// Builds List<clazz>, so elements become clazz instances instead of Jackson's
				// default maps.
				JavaType type = getMapper().getTypeFactory().constructCollectionType(List.class, clazz);
				List<T> data = getMapper().readValue(jsonStr, type);
				ThreadContextUtil.addProperty(key, data);
				return data;
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
				return null;
			}
		}

		try {
			JavaType type = getMapper().getTypeFactory().constructCollectionType(List.class, clazz);
			List<T> data = getMapper().readValue(jsonStr, type);
			return data;
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}
	
	
	/**
	 * List<Map> 转List对象
	 *
	 * @param datas List<Map>对象
	 * @param <T>             想转换成的对象类型
	 * @return
	 */
	public static <T> List<T> getDTOListByObject(List<?> datas, Class<T> clazz) {
		if (BeanUtils.isEmpty(datas)) {
			return null;
		}
		
		try {
			// There is no thread caching here; any conversion error, not only
			// IllegalArgumentException, is logged and turns into null.
			JavaType type = getMapper().getTypeFactory().constructCollectionType(List.class, clazz);
			return getMapper().convertValue(datas, type);
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}
	

	/**
	 * Json字符串转换成对象列表
	 *
	 * @param jsonStr    json字符串
	 * @param clazz      List中的对象类型
	 * @param dateFormat 日期格式,对象中有日期属性时应设置
	 * @param <T>        泛型
	 * @return 对象的List
	 */
	public static <T> List<T> getDTOList(String jsonStr, Class<T> clazz, String dateFormat) {
		// As in the dateFormat variant of getDTO, the format is part of the cache key and a new
		// mapper is built per call.
		if (StringUtil.isBlank(jsonStr)) {
			return null;
		}

		if (threadable) {
			String key = StringUtil.build(clazz.getName(), ".", dateFormat, ".", jsonStr);
			Object threadData = ThreadContextUtil.getProperty(key);
			if (Objects.nonNull(threadData)) {
				if (logger.isDebugEnabled()) {
					logger.debug("From thread of {}.", key);
				}

				return (List<T>) threadData;
			}

			try {
				ObjectMapper mapper = mapper(dateFormat);
				JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, clazz);
				List<T> data = mapper.readValue(jsonStr, type);
				ThreadContextUtil.addProperty(key, data);
				return data;
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
				return null;
			}
		}

		try {
			ObjectMapper mapper = mapper(dateFormat);
			JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, clazz);
			List<T> data = mapper.readValue(jsonStr, type);
			return data;
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}
	
	
	/**
	 * List<Map> 转 List<T>数组
	 *
	 * @param datas      List<Map>数组
	 * @param clazz      List对象
	 * @param dateFormat 日期格式,对象中有日期属性时应设置
	 * @param <T>        泛型
	 * @return 对象的List
	 */
	public static <T> List<T> getDTOList(List<Map> datas, Class<T> clazz, String dateFormat) {
		if (BeanUtils.isEmpty(datas)) {
			return null;
		}
		
		try {
			// Builds a mapper for dateFormat on every call, so date strings in the maps are read
			// into Date fields with that pattern.
			ObjectMapper mapper = mapper(dateFormat);
			JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, clazz);
			return mapper.convertValue(datas, type);
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
	}

	
	/**
	 * 判断一个字符串是否是空的json
	 *
	 * @param str
	 * @return
	 */
	public static Boolean isNullJson(String str) {
		// Exact match only: { } or [ ] with inner spaces return false.
		if ("{}".equals(str) || "[]".equals(str)) {
			return true;
		}
		return false;
	}
}

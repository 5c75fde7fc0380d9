/*
 * Converts between XML text or streams and JAXB-bound objects, reusing one JAXBContext per bound
 * class name or context path from a shared concurrent map. Each public method first resolves its
 * context under a lock on that map, then creates a fresh Marshaller or Unmarshaller for the call.
 * All unmarshalling reads through an XMLStreamReader built with DTD support and external entity
 * resolution turned off.
 */
package com.lc.ibps.base.core.util;

import com.google.common.collect.Maps;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * JAXB Binding 工具类
 *
 */
public class JAXBUtil {
	private JAXBUtil() {
	}
	// 添加缓存
	private static final Map<String, JAXBContext> LOCAL_CACHE = Maps.newConcurrentMap();

	public static Object unmarshall(String xml, Class clsToUnbound)
			throws JAXBException, UnsupportedEncodingException {
		String cacheKey = clsToUnbound.getName();
		JAXBContext jc = null;
		// The lock makes the contains-then-create step atomic, so two threads asking for the same
		// class build only one context; the concurrent map alone would not stop duplicate
		// creation.
		synchronized (LOCAL_CACHE) {
			if (LOCAL_CACHE.containsKey(cacheKey)) {
				jc = LOCAL_CACHE.get(cacheKey);
			} else {
				jc = JAXBContext.newInstance(clsToUnbound);
				LOCAL_CACHE.put(cacheKey, jc);
			}
		}
		return unmarshall(jc, xml);
	}

	private static Object unmarshall(JAXBContext jc, String xml) throws JAXBException, UnsupportedEncodingException {
		Unmarshaller u = jc.createUnmarshaller();
		// The string is read as characters, so the encoding named in its XML declaration is not
		// applied again.
		return u.unmarshal(createSafeReader(new StreamSource(new StringReader(xml))));
	}

	public static Object unmarshall(InputStream xmlIs, Class<?> cls) throws JAXBException {
		String cacheKey = cls.getName();
		JAXBContext jc = null;
		synchronized (LOCAL_CACHE) {
			if (LOCAL_CACHE.containsKey(cacheKey)) {
				jc = LOCAL_CACHE.get(cacheKey);
			} else {
				jc = JAXBContext.newInstance(cls);
				LOCAL_CACHE.put(cacheKey, jc);
			}
		}
		// A new Unmarshaller is made per call because unmarshallers are not shared between
		// threads; only the context is cached.
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		return unmarshaller.unmarshal(createSafeReader(new StreamSource(xmlIs)));
	}

	public static Object unmarshall(String xml, Class<? extends Object>[] classes) throws JAXBException {
		// 使用JAXContext实例创建Unmarshaller，并在其中使用来自此实例的元数据将 xml 数据反序列化为 Java
		// Element类实例树。
		JAXBContext jc = JAXBContext.newInstance(classes);
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		return unmarshaller.unmarshal(createSafeReader(new StreamSource(new StringReader(xml))));
	}

	/**
	 * 创建禁用DTD及外部实体的XML读取器
	 */
	private static XMLStreamReader createSafeReader(Source source) throws JAXBException {
		// A new factory per call keeps the two properties below scoped to this reader; reader
		// setup failures are rethrown as JAXBException so callers keep a single declared exception
		// type.
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try {
			return factory.createXMLStreamReader(source);
		} catch (XMLStreamException e) {
			throw new JAXBException(e);
		}
	}

	public static String marshall(Object pojo, Class clsToBound) throws JAXBException {
		String cacheKey = clsToBound.getName();
		JAXBContext jc = null;
		synchronized (LOCAL_CACHE) {
			if (LOCAL_CACHE.containsKey(cacheKey)) {
				jc = LOCAL_CACHE.get(cacheKey);
			} else {
				jc = JAXBContext.newInstance(clsToBound);
				LOCAL_CACHE.put(cacheKey, jc);
			}
		}
		return marshall(jc, pojo);
	}

	public static String marshall(Object pojo, Class clsToBound, String charset) throws JAXBException {
		String cacheKey = clsToBound.getName();
		JAXBContext jc = null;
		synchronized (LOCAL_CACHE) {
			if (LOCAL_CACHE.containsKey(cacheKey)) {
				jc = LOCAL_CACHE.get(cacheKey);
			} else {
				jc = JAXBContext.newInstance(clsToBound);
				LOCAL_CACHE.put(cacheKey, jc);
			}
		}
		return marshall(jc, pojo, charset);
	}

	private static String marshall(JAXBContext jc, Object serObj) throws JAXBException {
		// Without an explicit charset, the JVM's file.encoding property names the encoding.
		return marshall(jc, serObj, System.getProperty("file.encoding"));
	}

	private static String marshall(JAXBContext jc, Object serObj, String charset) throws JAXBException {
		// Output goes to a StringWriter, so the charset only sets the encoding named in the XML
		// declaration; the returned value is a Java String either way.
		StringWriter out = new StringWriter();
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);// 格式化输出，即按标签自动换行，否则就是一行输出
		m.setProperty(Marshaller.JAXB_ENCODING, charset);// 设置编码格式
		m.marshal(serObj, out);
		return out.toString();
	}

	public static void marshall(String contextPath, Object obj, OutputStream stream) throws JAXBException {
		JAXBContext jc = null;
		synchronized (LOCAL_CACHE) {
			if (LOCAL_CACHE.containsKey(contextPath)) {
				jc = LOCAL_CACHE.get(contextPath);
			} else {
				// A context path is a colon-separated list of package names, each holding JAXB
				// factory or index metadata.
				jc = JAXBContext.newInstance(contextPath);
				LOCAL_CACHE.put(contextPath, jc);
			}
		}
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");// 设置编码格式
		m.marshal(obj, stream);
	}
}

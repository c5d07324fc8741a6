/*
 * A Properties subclass that, after every load or loadFromXML, resolves values that consist of
 * exactly one ${name} placeholder. loadConfigure asks Spring's pattern resolver for every resource
 * matching resourceLocation and loads each one into localProps. After each resource it replaces
 * every matching value of this object with localProps' value for that name, or with an empty
 * string when the name is absent.
 */
package com.zentezo.gentox.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * 继承properties类，用于在系统初始化时，将gentoxConfigure.properties中的${}变量进行解析
 *
 */
public class MergedProperties extends Properties {
	private static final long serialVersionUID = -3421572083662797266L;
	// 需要加载的properties的路径
	private String resourceLocation = null;

	/**
	 * Accumulates across all matched resources and all loads and is never cleared. A later
	 * resource overrides the same key.
	 */
	Properties localProps = new Properties();

	public MergedProperties() {
		// The classpath*: prefix matches the file in every classpath root, not only the first one.
		resourceLocation = "classpath*:/gentoxConfigure.properties";
	}
	
	public MergedProperties(String location) {
		resourceLocation = location;
	}

	/**
	 * props become defaults: propertyNames includes them, and setProperty stores a resolved value
	 * in this table, which shadows the default without changing it.
	 */
	public MergedProperties(Properties props) {
		super(props);
		resourceLocation = "classpath*:/gentoxConfigure.properties";
	}

	@Override
	public void loadFromXML(InputStream in) throws IOException,
			InvalidPropertiesFormatException {
		super.loadFromXML(in);
		loadConfigure();
	}

	@Override
	public void load(InputStream in) throws IOException,
			InvalidPropertiesFormatException {
		super.load(in);
		loadConfigure();
	}

	private void loadConfigure() {
		// 寻找gentoxConfigure.properties
		ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();
		try {
			Resource[] configResources = resourcePatternResolver
					.getResources(resourceLocation);
			// A placeholder is resolved only once, against the keys loaded so far. If the first
			// resource lacks the name, the value becomes empty and no longer matches, so later
			// resources cannot fill it.
			for (Resource resource : configResources) {
				// A null entry stops processing all remaining resources.
				if (resource == null) {
					return;
				}
				// 加载gentoxConfigure.properties
				try (InputStream in = resource.getInputStream()) {
					localProps.load(in);
				}
				// 获得初始化的properties
				Enumeration<?> enm = this.propertyNames();
				// 将初始化properties中包含${}变量的键值读出，与
				// gentoxConfigure中相同的键进行替换
				while (enm.hasMoreElements()) {
					String key = (String) enm.nextElement();
					String value = getProperty(key);
					if (match(value)) {
						setProperty(key, parseStringValue(value, localProps));
					}
				}
			}
		} catch (Exception e) {
			// Failures are printed only, so values resolved before the failure remain.
			e.printStackTrace();
		}
	}

	/**
	 * 返回键中${}对应的value
	 * 
	 * @param key
	 * @param prop
	 * @return
	 */
	private String parseStringValue(String key, Properties prop) {
		if (key == null) {
			return "";
		}
		// Strips the leading "${" and the trailing "}", so "${db_url}" looks up db_url. This
		// relies on match having checked the shape first.
		key = key.substring(2, key.length() - 1);
		String result = prop.getProperty(key);
		return result == null ? "" : result;
	}

	/**
	 * 判断value中是否存在${}
	 * 
	 * @param content
	 * @return
	 */
	private boolean match(String content) {
		Pattern p = Pattern.compile("\\$\\{\\w*\\}");
		Matcher m = p.matcher(content);
		// matches() requires the whole value to be a placeholder of word characters, so "x${a}" or
		// "${a.b}" is left unchanged.
		return m.matches();
	}

	public static void main(String[] args) throws IOException {
		MergedProperties mp = new MergedProperties(new Properties());
		mp.load(MergedProperties.class.getResourceAsStream("test.props"));
		System.out.println(mp.getProperty("vv"));

	}
}

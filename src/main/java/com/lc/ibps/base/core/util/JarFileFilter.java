package com.lc.ibps.base.core.util;

import java.io.File;
import java.io.FileFilter;

/**
 * jar 文件过滤器<br>
 */
public class JarFileFilter implements FileFilter {
	// jar包字符串。
	private final StringBuilder jars;
	// 分割符。
	private final String splt;

	/**
	 * 构造函数。
	 * 
	 * @param jars Jar包字符串。
	 * @param splt 分割符。
	 */
	public JarFileFilter(StringBuilder jars, final String splt) {
		this.jars = jars;
		this.splt = splt;
	}

	/**
	 * 过滤文件。
	 * 
	 * @param pathname 文件路径。
	 * @return 是否接受该文件
	 * @see FileFilter#accept(File)
	 */
	public boolean accept(File pathname) {
		
		if (pathname.isDirectory()) {
			jars.append(FileUtil.getJarFiles(pathname.getPath()));
			return true;
		}
		
		final String name = pathname.getName();
		if (name.endsWith(".jar")) {
			jars.append(pathname.getPath()).append(splt);
			return true;
		}
		
		return false;
	}
}

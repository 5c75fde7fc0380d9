/*
 * Builds the jar list by handing a StringBuilder to JarFileFilter during listFiles and ignoring
 * the returned array, so the result is only what the filter appends.
 */
package com.lc.ibps.base.core.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 获取目录（含子目录）下的全部 jar 文件路径，每个路径后跟 File.pathSeparator
	 */
	public static String getJarFiles(String folder) {
		StringBuilder jars = new StringBuilder();
		new File(folder).listFiles(new JarFileFilter(jars, File.pathSeparator));
		return jars.toString();
	}
}

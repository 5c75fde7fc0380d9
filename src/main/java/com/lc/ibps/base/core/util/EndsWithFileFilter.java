/*
 * Accepts only regular files whose names end with the given suffix, compared case-sensitively;
 * directories are rejected even when their names match.
 */
package com.lc.ibps.base.core.util;

import java.io.File;
import java.io.FileFilter;

public class EndsWithFileFilter implements FileFilter {

	private final String endWith;

	public EndsWithFileFilter(String endWith) {
		this.endWith = endWith;
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.isFile() && pathname.getName().endsWith(endWith);
	}
}

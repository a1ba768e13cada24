package com.dorlevel.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具。
 */
public class FileUtils {

	/** 建好上级目录和空文件 path */
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}
}

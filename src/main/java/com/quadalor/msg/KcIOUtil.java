package com.quadalor.msg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 字节流工具
 */
public class KcIOUtil {

	/** 按大端序写入2字节 */
	public static void writeShort(OutputStream os, short value) throws IOException {
		os.write((value >> 8) & 0xFF);
		os.write(value & 0xFF);
	}
}

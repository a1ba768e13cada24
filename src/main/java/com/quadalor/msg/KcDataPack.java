/*
 * Models one frame of the TCP push protocol and writes it to a stream. A frame is an eight-byte
 * header (version, log id, main function, sub function, two-byte serial, two-byte body length)
 * followed by the body. CreateDataPack picks the class from the function pair, and subclasses
 * supply the body by overriding toJSON. writePack encrypts that text with RC4 when logId is 1, and
 * otherwise sends its raw bytes.
 */
package com.quadalor.msg;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcRc4;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

/**
 * TCP数据方案包
 * 
 */
public class KcDataPack {

	public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

	public static final byte LORD_FUNECTGION_ZERO = 0;
	public static final byte TIME_FUNECTGION_LOGIN = 1;
	public static final byte TIME_FUNECTGION_TWO = 2;
	public static final byte TIME_FUNECTGION_THREE = 3;
	public static final byte TIME_FUNECTGION_FOUR = 4;
	public static final byte LORD_FUNECTGION_SIX = 6;
	public static final byte VER_SOCKET = 0x10;
	public static final byte LOG_ID_SOCKET = 1;

	private String TAG = "DataPack";
	public byte ver = 0x10; // 版本号
	public byte logId = 1; // 日志格式ID，为1时数据主体经过RC4加密
	public byte lordFunction; // 主要操作接口（即登陆业务，营销业务，支付业务等...）
	public byte timeFunction; // 主要操作接口里面的时间段
	private boolean isResponePack;
	public short serialId; // 数据包序号
	public short length; // 数据包主体的长度
	public String body; // 数据主体

	public byte getLordFunction() {
		return lordFunction;
	}

	public void setLordFunction(byte lordFunction) {
		this.lordFunction = lordFunction;
	}

	public byte getTimeFunction() {
		return timeFunction;
	}

	public void setTimeFunction(byte timeFunction) {
		this.timeFunction = timeFunction;
	}

	public byte getLogId() {
		return logId;
	}

	public void setLogId(byte mLogId) {
		logId = mLogId;
	}

	/**
	 * Shared by all packs and read at write time, so a frame carries whatever the counter holds
	 * when it is written, not when it was created. As a short it wraps from 32767 to -32768.
	 */
	public static short SERIAL_ID;

	/**
	 * 创建数据方案
	 * 
	 * @param lordVer
	 *            主功能
	 * @param timeVer
	 *            子功能
	 * @return KcDataPack
	 */
	public static KcDataPack CreateDataPack(byte lordVer, byte timeVer) {
		KcDataPack dataPack = null;
		// Only main functions whose top two bits are clear are accepted, because the reader splits
		// those bits from the six-bit function code. Pairs other than (0,1), (0,2) and (0,4)
		// return null and leave the counter unchanged.
		if ((lordVer & 0xC0) == 0) {
			switch (lordVer) {
			case 0:
				switch (timeVer) {
				case 1:
					dataPack = new KcLoginPacket();
					break;
				case 2:
				case 4:
					dataPack = new KcDataPack();
					break;
				}
				break;
			}
		}

		if (dataPack != null) {
			dataPack.setLordFunction(lordVer);
			dataPack.setTimeFunction(timeVer);
			SERIAL_ID++;
		}
		return dataPack;
	}

	public String toJSON() {
		return "";
	}

	/**
	 * 将数据包写为字节流
	 * 
	 * @param os
	 * @throws IOException
	 */
	public void writePack(OutputStream os) throws IOException {
		String bodyString = toJSON();
		byte[] body = null ;	
		if(bodyString != null){
			if(getLogId() == LOG_ID_SOCKET){
				 body = KcRc4.encry_RC4_byte(bodyString,"RC4_KEY_PLACEHOLDER");
			}else{
				 body = bodyString.getBytes();
			}
		}
		
		// Null body text still sends the header, with length 0.
		if (body == null)
			body = new byte[0];
		setLength((short) body.length);
		os.write(ver);
		os.write(logId);
		os.write(getLordFunction());
		os.write(getTimeFunction());
		KcIOUtil.writeShort(os, SERIAL_ID);
		KcIOUtil.writeShort(os, length);
		os.write(body);
		CustomLog.v(TAG, "SerialId = " + SERIAL_ID);
		CustomLog.v(TAG, "SEND_BODY length:" + body.length);
		os.flush();
	}

	public short getLength() {
		return length;
	}

	public void setLength(short length) {
		this.length = length;
	}
}

package com.gl.softphone;

/**
 * 语音质量增强配置，与 RtpConfig 一起交给引擎；为 null 时引擎用默认值
 */
public class VqeConfig {
}

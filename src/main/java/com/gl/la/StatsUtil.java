package com.gl.la;

/**
 * 统计上报：同 com.gl.v100.StatisticsUtil（report(类型, 编号, 时间, 值, ctx) 发到 /statistic/report）。
 */
public class StatsUtil extends com.gl.v100.StatisticsUtil {
}

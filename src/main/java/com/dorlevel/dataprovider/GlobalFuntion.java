package com.dorlevel.dataprovider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池。
 */
public class GlobalFuntion {
	public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
}

/*
 * Handles messages for a KcCoreService speed thread. On message 3, once hashmap holds an entry for
 * every value in KcCoreService.ints, it sorts the response times in ascending order. It then saves
 * the address mapped to the smallest time as sipAddr through KcUserConfig.
 */
package com.quadalor.base;

import android.os.Handler;
import android.os.Message;

class SpeedHandler extends Handler {
	final KcCoreService.SpeedThread speedThread;

	SpeedHandler(KcCoreService.SpeedThread speedthread) {
		super();
		speedThread = speedthread;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 3:

			if (KcCoreService.hashmap.size() == KcCoreService.ints.length
					&& KcCoreService.hashmap != null
					&& KcCoreService.hashmap.size() > 0) {
				// 按响应时间排序，取最快的地址
				for (int i = 0; i < KcCoreService.ints.length; i++) {
					// Each pass runs from the end and moves the smallest remaining value to index
					// i. For example, {4, 1, 3} becomes {1, 4, 3} after the first pass.
					for (int j = KcCoreService.ints.length - 1; j > i; j--) {
						if (KcCoreService.ints[j] < KcCoreService.ints[j - 1]) {
							double terminus = KcCoreService.ints[j];
							KcCoreService.ints[j] = KcCoreService.ints[j - 1];
							KcCoreService.ints[j - 1] = terminus;
						}
					}
					// The fastest address is saved at i == 0, right after the minimum reaches
					// index 0; the later passes only finish sorting the array.
					if (i == 0) {
						System.err.println("响应最快的网址:"
								+ KcCoreService.hashmap.get(
										KcCoreService.ints[i]).toString());
						KcUserConfig.setData(
								speedThread.context,
								"sipAddr",
								""
										+ KcCoreService.hashmap.get(
												KcCoreService.ints[i]).toString());
					}
				}
			}
			break;
		}
	}

}

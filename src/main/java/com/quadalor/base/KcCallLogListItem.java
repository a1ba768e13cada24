package com.quadalor.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同一号码的通话记录组，第一项为最近一次
 */
public class KcCallLogListItem implements Serializable {
	private final List<KcCallLogItem> childs = new ArrayList<KcCallLogItem>();
	private final String localName;

	public KcCallLogListItem(String localName) {
		this.localName = localName == null ? "" : localName;
	}

	public KcCallLogItem getFirst() {
		return childs.isEmpty() ? null : childs.get(0);
	}

	public String getLocalName() {
		return localName;
	}

	public List<KcCallLogItem> getChilds() {
		return childs;
	}
}

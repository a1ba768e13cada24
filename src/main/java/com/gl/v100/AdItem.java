package com.gl.v100;

import com.zalrara.base.item.KcAdConfigItem;

/**
 * 同 KcAdConfigItem：a(int) adid，a(String) adpid，b(String) name，c(String) img，d(String) adtype，e(String) url，
 * b(int) sortid，d() 取 img。
 */
public class AdItem extends KcAdConfigItem {
	public void a(int adid) {
		setAdid(adid);
	}

	public void a(String adpid) {
		setAdpid(adpid);
	}

	public void b(String name) {
		setName(name);
	}

	public void c(String img) {
		setImg(img);
	}

	public void d(String adtype) {
		setAdtype(adtype);
	}

	public void e(String url) {
		setUrl(url);
	}

	public void b(int sortid) {
		setSortid(sortid);
	}

	public String d() {
		return getImg();
	}
}

package com.quadalor.base;

/**
 * 一条APN设置
 */
public class ApnNode {
	private int id = -1;
	private int port;
	private int current;
	private String name;
	private String apn;
	private String proxy;
	private String mcc;
	private String mnc;
	private String numeric;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public void setNumeric(String numeric) {
		this.numeric = numeric;
	}

	@Override
	public String toString() {
		return "ApnNode [id=" + id + ", name=" + name + ", apn=" + apn + ", proxy=" + proxy + ", port=" + port
				+ ", mcc=" + mcc + ", mnc=" + mnc + ", numeric=" + numeric + ", current=" + current + "]";
	}
}

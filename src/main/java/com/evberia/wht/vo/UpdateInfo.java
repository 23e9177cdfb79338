/*
 * Plain bean for an update check result: a version string, a download URL and a description, each
 * with a getter and a setter.
 */
package com.evberia.wht.vo;

/**
 * 更新信息: 版本, 下载地址, 描述
 */
public class UpdateInfo {
	private String version;
	private String url;
	private String des;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}

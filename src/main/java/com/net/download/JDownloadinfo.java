/*
 * Serializable record of one download's details and progress, with every field preset so that no
 * field starts as null.
 */
package com.net.download;

import java.io.Serializable;

public class JDownloadinfo implements Serializable {
	/**
	 * A fixed UID keeps saved instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1075677037739292498L;

	public String url = "";// 路径
	public String name = "";
	public String fileImgUrl = "";
	public String content = "";
	public int contentLength = 0;
	public int contentCurrentLength = 0;
	public JDownloadType type = JDownloadType.NORMAL;
	public String filestring = "";
	public String percent = "";
	public int progress = 0;
	public String userId = "";
	public String time = "2000-01-01 00:00:00";
}

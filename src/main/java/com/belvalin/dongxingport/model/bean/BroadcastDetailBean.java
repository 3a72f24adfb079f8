/*
 * Serializable detail record for one broadcast: backdrop image, title, audio, type and share link.
 * The announcer is held twice, once as announcer_id and once as a nested BroadcastDetailBean1
 * object.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

// 电台详情
public class BroadcastDetailBean implements Serializable {

	private static final long serialVersionUID = -2051218867345796666L;

	public Integer id;

	public String backdrop;

	public String title; // 标题

	public String audio; // 音频

	public Integer type;

	public String share_link; // 分享链接

	public Integer announcer_id;

	/**
	 * BroadcastDetailBean1 is a non-static inner class, so each announcer object needs an
	 * enclosing BroadcastDetailBean instance to be created.
	 */
	public BroadcastDetailBean1 announcer;

	/**
	 * 播音员
	 *
	 */
	public class BroadcastDetailBean1 implements Serializable {
		private static final long serialVersionUID = -7444055891591584724L;

		public Integer id;

		public String full_name; // 姓名

		public String avatar; // 头像

	}

}

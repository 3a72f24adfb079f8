/*
 * Serializable page of comments: boxed paging counters plus a list of CommentsBean1 entries, each
 * with an id, avatar, text, nickname and time.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论
 *
 */
public class CommentsBean implements Serializable {

	private static final long serialVersionUID = 163692061914603582L;

	public String Name;

	public String Version;

	public String Url;

	public Integer current_page; // 当前页码

	public Integer last_page; // 总页数

	public Integer per_page; // 每页显示个数

	public Integer total; // 总个数

	public List<CommentsBean1> data; // 评论列表

	/**
	 * Static nested class, so an entry can be created without an outer page object.
	 */
	public static class CommentsBean1 implements Serializable {

		private static final long serialVersionUID = 6033983216508202501L;

		public Integer id;

		public String avatar; // 用户头像

		public String content; // 用户内容

		public String nickname; // 用户昵称

		public String time; // 用户评论时间

	}
}

package com.belvalin.dongxingport.model.bean;

public class PeopleMomentsNotesDetailsBean {

    /**
     *
     *          "id": 1, // 笔记id
     *          "member": {
     *              "id": 1, 1、是空没登录 2、是登陆，但是不是用户 3、是登陆，是用户
     *              "nickname": "张三", // 用户昵称
     *              "avatar": "adlfadlsfjad.png", // 用户图片
     *              },
     *          "member_id": 1, // 会员id
     *          "note_type": 3, // 笔记类型（笔记类型（1 文字 2 分享 3 图片 4 视频））
     *          "title": "测试一篇笔记应该是2", // 笔记标题
     *          "content": "", // 笔记内容
     *          "size": "", // 笔记图集合
     *          "file": [],
     *          "support_num": 14, // 点赞
     *          "comment_num": 1, // 评论
     *          "is_support": 0, // // 0 否; 1 是
     *          "is_follow": 0, // 0 否; 1 是
     *          "publish_date": "2019-10-29", // 发布日期
     *          "read_num": 12935, // 阅读
     *          "next_id": null, // 下一个
     *          "share_link": ""  // 分享
     */


    public class PeopleMomentsNotesDetailsBean1 {

        /**
         * Per the sample: 1 means not logged in, 2 means logged in but not the author, 3 means
         * logged in and the author.
         */
        public Integer id;
        public String nickname; // 用户昵称
        public String avatar; // 用户头像

    }

    public Integer id; // 笔记id
    public PeopleMomentsNotesDetailsBean1 member;
    public Integer member_id; // 会员id
    public Integer note_type; // 笔记类型（笔记类型（1 文字 2 分享 3 图片 4 视频））
    public String title; // 标题
    public String content; // 内容
    public String size; // 图片地址
    public String [] file; // 图片图片
    public Integer support_num; // 点赞
    public Integer favorite_num; // 收藏数量
    public Integer comment_num; // 评论
    public Integer is_support; // 0 否; 1 是
    public Integer is_follow; // 0 否; 1 是
    public Integer is_favorite; // 0 否; 1 是
    public String publish_date; // 发布日期
    public Integer read_num; // 阅读
    public Integer status; // 1 显示 0 不显示
    /**
     * Null when there is no next note, as in the sample.
     */
    public Integer next_id; // 下一个笔记id
    public Integer last_id; // 上一个笔记id
    public Integer report_num; // 举报
    public Integer type_id; // type
    public String share_link; // 分享

    /**
     * Not a server key; it stays false until set.
     */
    public boolean isVisibility;
}

/**
 *
 * {
 "status": 0,
 "code": 128,
 "data": {
 "id": 1,
 "member": {
 "id": 1,
 "nickname": "张三",
 "avatar": "adlfadlsfjad.png"
 },
 "member_id": 1,
 "note_type": 3,
 "title": "测试一篇笔记应该是2",
 "content": "",
 "size": "",
 "file": [],
 "support_num": 14,
 "comment_num": 1,
 "is_support": 0,
 "is_follow": 0,
 "publish_date": "2019-10-29",
 "read_num": 12935,
 "next_id": null,
 "share_link": ""
 },
 "message": "成功"
 }
 */

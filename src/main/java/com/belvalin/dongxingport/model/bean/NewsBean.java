/*
 * Serializable feed item whose fields cover several kinds of entry: articles, notes with
 * note_type, supply and demand posts with type and end_status, and audio with announcer_id. Server
 * data sits beside client-side state such as isRead, isThumbsUP, isSelect and the image and item
 * sizes. The nested NewsBean1 holds an article body, and NewsBean2 holds the posting member's id,
 * nickname and avatar.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class NewsBean implements Serializable {

    private static final long serialVersionUID = 1498331029455473890L;

    public String audio;

    /**
     * id
     */
    public int id;

    public String backdrop;

    public int announcer_id;

    /**
     * 话题类型
     */
    public int info_type;

    /**
     * 原文id
     */
    public int origin_id;

    /**
     * 来源
     */
    public String origin;

    /**
     * 是否已读
     */
    public boolean isRead;

    /**
     * 是否点赞
     */
    public boolean isThumbsUP;

    /**
     * 视频宽高
     */
    public int videoW;
    /**
     * videoW and videoH are ints that stay 0 until set, so an aspect ratio computed from them
     * needs a non-zero check first.
     */
    public int videoH;

    /**
     * 来源地址链接
     */
    public String link;

    /**
     * 标题
     */
    public String title;

    /**
     * 图片URL集合
     */
    public String[] picUrl;

    /**
     * 封面
     */
    public String cover_img;

    /**
     * 更新时间
     */
    public String updated_at;

    /**
     * 阅读次数
     */
    public int read_num;

    public String size;

    public String[] file;

    /**
     * 判断是否置顶 0 否 1 是
     */
    public int is_top;

    /**
     * 话题分享地址
     */
    public String share_link;

    /**
     * 日期
     */
    public String date;

    /**
     * 评论数量
     */
    public Integer commentNum;

    /**
     * 是否选中状态
     */
    public boolean isSelect;
    /**
     * isSelect and isShow are primitive flags that start false on every new instance.
     */
    public boolean isShow;

    /**
     * 笔记类型 1 文字 2 分享 3 图片 4 视频
     */
    public Integer note_type;

    /**
     * 0 否; 1 是;点赞
     */
    public int is_support;
    /**
     * 点赞数量
     */
    public Integer support_num;

    /**
     * 视频图片
     */
    public String video_cover_img;
    /**
     * 视频时长
     */
    public String videoDur;
    /**
     * 供需类型 1 需求 2 供给
     */
    public Integer type;
    /**
     * 主题ID
     */
    public Integer track_id;

    /**
     * 开奖时间
     */
    public String ended_at;
    /**
     * 状态 1 进行中，2 已结束
     */
    public Integer end_status;
    /**
     * 状态 1 已参与 0 未参与
     */
    public Integer is_participate;

    /**
     * 发布时间
     */
    public String publish_at;

    /**
     * imgHeight and imgWidth hold the source image size, and itemHeight and itemWidth hold the
     * fitted display size; all four are boxed and null until filled.
     */
    public Integer imgHeight ;
    public Integer imgWidth ;

    public Integer itemHeight;
    public Integer itemWidth;
    //是否已关注
    public int is_follow;
    /**
     * publish_time sits beside publish_at, date and updated_at as separate strings, and none of
     * them is parsed here.
     */
    public String publish_time;
    public NewsBean1 essay;

    public static class NewsBean1 implements Serializable {
        private static final long serialVersionUID = -3808683139911730508L;

        /**
         * 文章类型：1 文字、2 图片、3 视频
         */
        public int type;

        public String content;

        /**
         * Typed Object, so any incoming shape can be stored; callers need an instanceof check
         * before using it.
         */
        public Object cover_img;
    }
    /**
     * full_name, member_id and member describe the author, and member carries the id, nickname and
     * avatar.
     */
    public String full_name;
    public Integer member_id;
    public NewsBean2 member;
    /**
     * Declares no serialVersionUID, so Java derives one from the class structure.
     */
    public static class NewsBean2 implements Serializable {
        public Integer id;
        public String nickname;
        public String avatar;
    }
}

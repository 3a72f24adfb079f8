package com.belvalin.dongxingport.model.bean;

import java.util.List;

public class NewsDetailsBean {

    /**
     *
     * "id": 8, // 文章id
     * "info_type": 4, // 文章分类
     * "origin_id": 0, // originID
     * "origin": "央视新闻", // 内容源
     * "title": "CaseTest1", // 标题
     * "content": "测试测试文章内容", // 内容
     * "link": "", // 链接
     * "date": "2019-10-10", // 日期
     * "is_support": 0,  1是点赞、0未点赞
     * "is_follow": null // 是否有关注
     * "support_num": 0 // 点赞数量
     * "read_num": 0, // 阅读数
     * "commentNum": 0 // 评论数
     * "share_link": "" // 分享链接
     * "cover_img": [], // 封面图集合
     *      recommend list	相关推荐 无数据返回空数组
     */

    public static class NewsDetailsBean1 {

        public int id; // 文章id
        public String title; // 标题
        public String link; // 链接
        public String date; // 日期
        public String origin; // 内容源
        /**
         * Per the sample, an empty array when there are no cover images.
         */
        public String [] cover_img; // 封面图集合

    }

    /**
     * Primitive id, so a missing key reads 0.
     */
    public int id; // 文章id
    public Integer origin_id; // originID
    public String title; // 标题
    public String content; // 内容
    public String link; // 链接
    public String date; // 日期
    public String origin; // 内容源
    public Integer is_support; // 是否点赞
    /**
     * Boxed, because the sample shows is_follow can be null.
     */
    public Integer is_follow; // 是否关注
    public Integer support_num; // 点赞数量
    public Integer read_num; // 阅读数
    public Integer commentNum; // 评论数
    public String share_link; // 分享链接

    /**
     * Per the note above, an empty array when there are no recommendations.
     */
    public List<NewsDetailsBean1> recommend; // 相关推荐
}

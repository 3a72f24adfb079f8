/*
 * Page of browsing-history results: paging counters plus a list of FootprintSearchBean1 entries.
 * Each entry carries the information, history and source ids, the source name, the date, and the
 * share and jump links. For articles a nested essay holds the type, content and cover images,
 * while video entries use video_cover_img.
 */
package com.belvalin.dongxingport.model.bean;

import java.util.List;

public class FootprintSearchBean {

    /**
     *
     * information_id: 0, // 咨询id
     link：空链接，有链接跳转到指定URL，无是跳转详情
     {"date":"2019-10-10 12:12:00","origin":"央视新闻","share_link":"","information_id":0,"info_type":16,"track_id":189,"title":"测试专区-文章","link":"","origin_id":26,"essay":{"type":2,"content":"测试测试文章内容"}}     */

    public class FootprintSearchBean1 {

        public Integer info_type; // 文章分类
        public Integer information_id; // 资讯id
        public Integer track_id; // 足迹id
        public Integer origin_id; // originID
        public String origin; // 内容源
        public String date; // 浏览时间
        public String share_link; // 分享链接
        public String title; // 标题
        public String link; // 链接
        /**
         * essay is a non-static inner type, so it needs an enclosing FootprintSearchBean1 to be
         * created, and it stays null for entries that are not articles.
         */
        public FootprintSearchBean2 essay; // 如果为文章文章内容
        public String video_cover_img; // 如果是视频接封面图

        public class FootprintSearchBean2 {

            public Integer type; // 文章分类1为文章,2是活动
            public String content; // 文章内容
            /**
             * An array, so one article can list several cover images; it is null when nothing is
             * set.
             */
            public String[] cover_img; // 封面图集合
        }
    }

    public Integer current_page; // 当前页码

    public Integer last_page; // 总页数

    /**
     * per_page is a String here, while current_page, last_page and total are Integers.
     */
    public String per_page; // 每页显示个数

    public Integer total; // 总个数

    public List<FootprintSearchBean1> data;
}

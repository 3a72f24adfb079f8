/*
 * Serializable page of video items in a paginated layout: page numbers, from and to positions,
 * total and page URLs, with the items in data. Each VideoBean1 holds ids, source, title, covers,
 * timing, read and comment counts, and client-side read and like flags. An optional essay, a
 * VideoBean2, adds the article type, content and cover.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频类型的item，如自媒体
 *
 */
public class VideoBean implements Serializable{

    private static final long serialVersionUID = -9109150370341507428L;

    // 当前页
    public int current_page;

    // 第一页路径
    public String first_page_url;

    // 当前页的第一个
    public int from;

    // 最后页数
    public int last_page;

    // 最后页路径
    public String last_page_url;

    // 下一页
    public String next_page_url;

    public String path;

    // 每页多少个
    public String per_page;

    // 前一页
    public String prev_page_url;

    // 当前页最后一个
    public int to;

    // 总数
    public int total;

    /**
     * from and to mark the positions of the first and last items on this page; for example, page 2
     * at 10 per page gives from 11 and to 20.
     */
    public List<VideoBean1> data;

    public static class VideoBean1 implements Serializable{
        private static final long serialVersionUID = -3967531961723213095L;

        public int id;

        public int info_type;

        public int is_top;

        public int origin_id;

        public String origin;

        public String title;

        public VideoBean2 essay;

        public String link;

        public String[] picUrl;

        public String cover_img;

        public String updated_at;

        public String publish_time;

        /**
         * isRead and isThumbsUP are primitive flags that start false on each new item.
         */
        public boolean isRead;

        public boolean isThumbsUP;

        public int read_num;

        //分享link
        public String share_link;

        //视频-秒数
        public String videoDur;

        //视频-封面
        public String video_cover_img;

        //时间
        public String date;

        //评论数量
        public Integer commentNum;

        public static class VideoBean2 implements Serializable{
            private static final long serialVersionUID = -5391185970867173831L;

            public int type;

            /**
             * Typed Object, so any incoming shape fits; check its type before use.
             */
            public Object cover_img;

            public String content;

        }
    }
}

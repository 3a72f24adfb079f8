/*
 * Serializable page of notes from followed members. It holds boxed paging counters including to,
 * and a list of PeopleMomentsFocusBean1 notes. Each note embeds a PeopleMomentsFocusBean2 with the
 * posting member's id, nickname and avatar, next to its own member_id.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;
import java.util.List;

public class PeopleMomentsFocusBean implements Serializable {
    private static final long serialVersionUID = -2775880331081586996L;


    public static class PeopleMomentsFocusBean2 implements Serializable {
        private static final long serialVersionUID = -6764816459699119215L;

        public Integer id;
        public String nickname; // 会员昵称
        public String avatar; // 会员头像

    }

    /**
     * Static nested class, so notes can be created on their own. The image size fields are boxed
     * Integers and stay null until set.
     */
    public static class PeopleMomentsFocusBean1 implements Serializable {

        private static final long serialVersionUID = -6634078124383848945L;
        public Integer id; // 笔记id
        public Integer member_id; // 会员id
        public Integer note_type; // 笔记类型（笔记类型（1 文字 2 分享 3 图片 4 视频））
        public String title; // 笔记封面
        public String size; // 封面图地址
        public String [] file; // 笔记图集合
        public Integer support_num; // 点赞数量
        public PeopleMomentsFocusBean2 member; // 用户信息
        public String share_link; // 分享link

        /**
         * Boxed flag, so a missing value is null rather than 0.
         */
        public Integer is_support;
        /**
         * 图片高度
         */
        public Integer imgHeight ;
        /**
         * 图片宽
         */
        public Integer imgWidth ;
        /**
         * 图片高宽适配高度
         */
        public Integer itemHeight;

        /**
         * 图片宽度适配宽度
         */
        public Integer itemWidth;
    }

    public Integer current_page; // 当前页码

    public Integer last_page; // 总页数

    /**
     * per_page is text, unlike the other counters, which are Integers.
     */
    public String per_page; // 每页显示个数

    public Integer total; // 总个数

    public Integer to; // 当前页最后一个

    public List<PeopleMomentsFocusBean1> data; // 列表
}

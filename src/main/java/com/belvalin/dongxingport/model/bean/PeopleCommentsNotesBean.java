package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;
import java.util.List;

public class PeopleCommentsNotesBean implements Serializable {
    private static final long serialVersionUID = -5502477550308402310L;



    /**
     *
     *
     *          "id": 1, // 笔记id
     *          "member": {
     *              "id": 1, // 会员id
     *              "nickname": "张三", // 会员昵称
     *              "avatar": "aldfkjasldf.png", // 会员头像
     *              },
     *          "member_id": 1, // 会员id
     *          "note_type": 3, // 笔记类型（笔记类型（1 文字 2 分享 3 图片 4 视频））
     *          "title": "测试一篇笔记应该是2", // 笔记封面
     *          "support_num": 10, // 点赞数量
     *          "size": "9_14092430009529476t1.jpg", // 封面图片地址
     *          "file": [], // 笔记图片
     *
     */

        public static class PeopleCommentsNotesBean2 implements Serializable {
            private static final long serialVersionUID = -2205255249826187065L;

            public Integer id; // 会员id
            public String nickname; // 会员昵称
            public String avatar; // 会员头像

        }

        /**
         * One note in the list; note_type runs 1 to 4 as listed.
         */
        public static class PeopleCommentsNotesBean1 implements Serializable {

            private static final long serialVersionUID = -2730598189140828704L;

            public Integer id; // 笔记id
            public PeopleCommentsNotesBean2 member;
            public Integer member_id; // 会员id
            public Integer note_type; // 笔记类型（笔记类型（1 文字 2 分享 3 图片 4 视频））
            public String title; // 笔记封面
            public Integer support_num; // 点赞数量
            /**
             * Per the sample, size holds the cover image path, not a size.
             */
            public String size; // 封面图片地址
            public String [] file; // 笔记图片

            /**
             * 是否选中状态
             */
            public boolean isSelect;
            public boolean isShow;

            /**
             * 0 否; 1 是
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

        public String per_page; // 每页显示个数

        public Integer total; // 总个数

        /**
         * Index of the last item on the current page.
         */
        public Integer to; // 当前页最后一个

        public List<PeopleCommentsNotesBean1> data;

}

package com.belvalin.dongxingport.model.bean;

import java.util.List;

public class NoteMomentsBean {


    /**
     * id
         member_id （integer 用户id）
         nickname (string 用户昵称)
         avatar (string 用户头像)
         content （string 评论内容）
         time （string 评论时间 例：2019-10-10 11:10:12）
     */

    public class NoteMomentsBean1 {

        public Integer id; // 评论id
        public String nickname; // 用户昵称
        public String avatar; // 用户头像
        public String content; // 评论内容
        /**
         * Server time text, for example 2019-10-10 11:10:12.
         */
        public String time; // 评论时间

    }

    public Integer current_page; // 当前页码

    public Integer last_page; // 总页数

    /**
     * String, while the other paging fields are Integer.
     */
    public String per_page; // 每页显示个数

    public Integer total; // 总个数

    public List<NoteMomentsBean1> data; // 评论列表
}

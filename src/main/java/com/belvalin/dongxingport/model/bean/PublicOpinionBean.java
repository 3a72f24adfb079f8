package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;
import java.util.List;

public class PublicOpinionBean implements Serializable {
    private static final long serialVersionUID = -3006804324819876832L;

    /**
     *
     *
     *          "type": 1, // 供需类型 1 需求 2 供给
     *          "id": 1, // 原文id
     *          "title": "测试供需数据", // 标题
     *          "ended_at": "2019-10-31 20:08:05", // 结束时间（开奖时间）
     *          "is_top": 1 // 置顶状态 1 是 0 否
     *          "end_status": 1, // 状态 1 进行中 2 已结束
     *          "is_participate": 0, // 0 未参与 1 已参与
     */

    public Integer current_page; // 当前页码

    public Integer last_page; // 总页数

    public String per_page; // 每页显示个数

    /**
     * Index of the last item on the current page.
     */
    public Integer to; // 当前页最后一个

    public Integer total; // 总个数

    public List<PublicOpinionBean1> data;

    public static class PublicOpinionBean1 implements Serializable  {
        private static final long serialVersionUID = 5633254957987741480L;

        /**
         * 1 means demand and 2 means supply, as in the sample.
         */
        public Integer type;

        public Integer id;

        public String title;

        public String ended_at;

        /**
         * 1 means in progress and 2 means ended.
         */
        public Integer end_status;

        /**
         * 1 means pinned and 0 means not pinned.
         */
        public Integer is_top;

        public Integer is_participate;
    }
}

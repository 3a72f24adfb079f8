package com.belvalin.dongxingport.model.bean;

import java.util.List;

public class PublicVoteBean {

    /**
     *Integer
    String
    Integer
    int;所属类型添加类型标识字段
    int;是否可以多选 1 可以 0不可以
    String;文章内容和描述
    投票选项
    Integer;0没开奖 1已开奖
    Integer;开奖结果规则 1票数最多获胜，2随机抽取获胜
    Integer;1进行中 2已结束
    String;开奖时间
    Integer;1已参与 0没参与
    Integer;预计参与人数
    String;开奖规则

    "option_type": 1, // 所属类型添加类型标识字段
    "options": [
    {
    "option_id": 1, // 选项id
    "poll": 2, // 投票个数
    "option_text": "选项一", // 描述
    "is_checked": 1 // 1 已经投票 0 未投票
    },
    ],
    "announce_result": 0, // 是否开奖 0未开奖 1已开奖
    "end_status": 2, //状态（状态 1 已参与 0 未参与）

    "ended_at": "2019-10-31 20:08:05", //开奖时间
    "participate_num": 31 // 预计参与人数
*/
    //标题
        public String title;
    //内容
        public String text;
    //id
        public Integer id;
    //描述
        public String description;
    //所属类型
        public Integer option_type;

        /**
         * Per the note above, 1 means in progress and 2 means ended.
         */
        public Integer end_status;

        /**
         * 0 means no result announced yet and 1 means announced.
         */
        public Integer announce_result;

        public Integer participate_num;

        public String ended_at;
            //投票选项
        public List<PublicVoteBean1> options;

    public static class PublicVoteBean1 {

            public Integer option_id;

            public String option_text;

            /**
             * Vote count for this option.
             */
            public Integer poll;

            /**
             * 1 means already voted and 0 means not voted.
             */
            public Integer is_checked;

            public boolean isSelect;

    }

}

package com.belvalin.dongxingport.model.bean;

import java.util.List;

public class PublicOpinionQuestionnaireBean {

    /**
     *
         "id": 1, 问卷id
         "title": "调查问卷", 问卷标题
         "description": "", 问卷描述
         "vote":
         [
         {
         "id": 25,                  // 答题id
         "question": "多选题",    // 题目描述
         "option_type": 1,        // 题目类型 1 单选 2 多选
         "option": [
         {
         "id": 1,            // 选项id
         "vote_id": 1,    // 答题id
         "is_checked": 0, // 是否有选择
         "option_text": "选项一", //选项描述
         }
         ]
         }
         ]
     */

    public static class PublicOpinionQuestionnaireBean1 {

        public Integer id;

        public String question;

        /**
         * 1 means single choice and 2 means multiple choice.
         */
        public Integer option_type;

        public List<PublicOpinionQuestionnaireBean2> option;

        public static class PublicOpinionQuestionnaireBean2 {

            public Integer id;

            public Integer vote_id;

            /**
             * 0 means the option has not been chosen.
             */
            public Integer is_checked;

            public String option_text;

            /**
             * Not a server key; it stays false until set.
             */
            public boolean isSelect;
        }

    }

    public Integer id;

    public String title;

    public String description;

    public List<PublicOpinionQuestionnaireBean1> vote;

}

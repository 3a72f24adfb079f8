package com.belvalin.dongxingport.model.bean;

public class PublicOpinionVoteBean {

    /**
     *
         "id": 1, // 选项id
         "option_id": 1, // 问
         "poll": 0, // 1 是 0 否
         "option_text": "选项一", // 选项描述
         "amount": 0, // 总金额
         "name":""; // 设置
         */

    public Integer id;

    /**
     * Boxed, so a missing amount stays null.
     */
    public Integer amount;

    public String name;

    /**
     * Not a server key; it stays false until set.
     */
    public boolean isSelect;

}

package com.belvalin.dongxingport.model.bean;

/**
 * Plain holder for one comment entry; fields are public and may stay null.
 */
public class VideoDetailBean {
    /**
     * headUrl : 头像
     * name : 名
     * date : 时间
     * comments : 内容
     */

    public String headUrl;
    public String name;
    public String date;
    public String comments;
}

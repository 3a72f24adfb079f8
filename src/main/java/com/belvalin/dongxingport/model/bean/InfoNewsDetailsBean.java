/*
 * Plain holder for a news item's title, picture URL, time and content URL.
 */
package com.belvalin.dongxingport.model.bean;

public class InfoNewsDetailsBean {

    //标题
    public String title;

    //文章轮播图
    public String picUrl;

    //发布时间
    public String time;

    //文章具体内容URL
    public String whereUrl;

}

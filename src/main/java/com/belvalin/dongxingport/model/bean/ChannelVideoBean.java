/*
 * Plain, non-serializable holder for one video row, with every value, including length and comment
 * count, kept as a string.
 */
package com.belvalin.dongxingport.model.bean;

public class ChannelVideoBean {

    public String videoUrl;

    public String videoThumbURL;

    public String videoLength; //视频时长

    public String time;

    public String comments;

    //是否WiFi下
    public String whereNet;
}

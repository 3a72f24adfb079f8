package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class RadioBean implements Serializable {
    private static final long serialVersionUID = -247846714171781547L;

    /**
     *"id": 2,
     "backdrop": "xxxxx.png",
     "title": "广播id",
     "audio": "hdfjsahfksdjhk",
     "type": 2,
     "share_link": "xxxx",
     "announcer_id": "主播id",
     "announcer": {
         "id": 12,
         "full_name": "...",
         "avatar": "woyaopaipia.jpg"
     }
  */

    public int id;

    public String backdrop; //图片

    public String title; //标题

    public String audio; //音频

    public Integer type;

    public String share_link; //分享links

    /**
     * Primitive int; the sample shows a string placeholder for this key.
     */
    public int announcer_id;

    public RadioBean1 announcer;

    //日期分类
    public String dateClassification;

    //电台播放状态
    public boolean state;

    public String date;
    //电台日期
    public String publish_at;


    public static class RadioBean1 implements Serializable{
        private static final long serialVersionUID = -5997287999131294644L;

        public int id;

        //播音员姓名
        public String full_name;

        public String avatar;
    }
}

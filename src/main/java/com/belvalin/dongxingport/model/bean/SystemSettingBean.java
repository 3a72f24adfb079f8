package com.belvalin.dongxingport.model.bean;

public class SystemSettingBean {

    /**
     *
         "android_version": "1.0.1", 安卓版本号
         "ios_link": "" ios app地址
     */

    public String android_version;
    public String ios_link;

}

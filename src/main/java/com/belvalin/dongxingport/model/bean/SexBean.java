package com.belvalin.dongxingport.model.bean;

public class SexBean {

    /**
     *
     * id 性别值
     name 性别
     */

    public String id;
    public String name;
}

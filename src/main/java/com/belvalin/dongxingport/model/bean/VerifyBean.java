package com.belvalin.dongxingport.model.bean;

public class VerifyBean {

    /**
     *
     *
     *   data    1 已注册 0 未注册
     *  */


    /**
     * 1、已经注册 0、未注册
     */
    public Integer data;
}

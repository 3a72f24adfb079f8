package com.belvalin.dongxingport.model.bean;

public class VerifyMemberBean {

    /**
     *
     * login_type （2 登录 1注册 0 重新获取登录信息）
     */

    // 1 注册 2 登录 0 重新登录
    public int login_type;

}

package com.belvalin.dongxingport.model.bean;

public class SaveMemberInfoBean {

    /**
     *
     *"nickname": "8128bjsk", // 昵称
     * "avatar": "adfkljasdjlfkjsaf.png", // 头像
     * "signature": "",// 个性签名
     * "gender": "", -1，1，2 性别
     * "address": "" 居住地
     */


    public String nickname;
    public String avatar;
    public String signature;
    /**
     * Per the sample, gender is one of -1, 1 or 2, sent as text.
     */
    public String gender;
    public String address;
}

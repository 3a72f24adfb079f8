package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class PeopleMomentsFocusMemberBean implements Serializable {
    private static final long serialVersionUID = -2803858798998853348L;

    /**
     *
     * "id": 1, // id
     * "avatar": "aldfkjasldf.png", // 头像
     */


    public Integer id; // id
    public String nickname; // 昵称
    public String avatar; // 头像
}

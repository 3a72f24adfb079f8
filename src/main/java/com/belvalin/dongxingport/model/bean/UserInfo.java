package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     *
     * "id": 1,
     "phone": "",
     "nickname": "",
     "avatar": "",
     "signature": "sadfkljasdfkjq",
     "address": "",
     "is_login": 0,
     "is_shielded": 0 // 0是非积极值的正常账号，1是封用户
     "created_at": "2019-10-25 12:41:09"
     "track_num": 0, // 足迹数量
     "favorite_num": 0, // 收藏数量
     "is_support": 0, 屏蔽 0 否; 1 是;
     "is_comment": 0, 能否评论 1、可以 0、不可以
     "follow_num": 0, // 关注数量
     "fans_num": 0 // 粉丝数量
     "is_publish": 0 //是否可发布商品 0 不可以 1 可以
     "is_place_order": 0 //是否可购买 0 不可以 1 可以
     "vote_num": 0 //是否可投票 0 不可以 1 可以
     */

    public String id;

    public String phone;

    public String nickname;

    public String avatar;

    public String signature;

    public String address;

    public Integer is_login;

    /**
     * 1 means a banned account and 0 a normal one.
     */
    public Integer is_shielded;

    public String created_at;

    public Integer track_num;

    public Integer favorite_num;

    public Integer is_support;

    /**
     * 1 means the user may comment and 0 means not.
     */
    public Integer is_comment;

    public Integer follow_num;

    public Integer fans_num;

    public Integer gender;

    /**
     * 是否可发布商品 0 不可以 1 可以
     *
     */
    public Integer is_publish;

    /**
     * 是否可购买 0 不可以 1 可以
     *
     */
    public Integer is_place_order;

    /**
     *是否可投票 0 不可以 1 可以
     *
     */
    public Integer vote_num;
}

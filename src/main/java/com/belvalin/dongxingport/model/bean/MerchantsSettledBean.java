/*
 * Plain holder with one image address and no other state.
 */
package com.belvalin.dongxingport.model.bean;

public class MerchantsSettledBean {

    //入驻图片
    public String img;
}

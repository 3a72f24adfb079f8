package com.belvalin.dongxingport.model.bean;

//我的足迹商品足迹的model
public class MineFragmentGoodsFootprintBean {

    public String imgUrl;//商品图片

    public String title;//商品名称

    /**
     * Price is kept as text, not a number.
     */
    public String price;//商品价格

}

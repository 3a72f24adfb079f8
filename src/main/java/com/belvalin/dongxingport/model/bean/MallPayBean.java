package com.belvalin.dongxingport.model.bean;

//商城支付页面的model
public class MallPayBean   {

}

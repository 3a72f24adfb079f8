/*
 * Serializable holder pairing a wallet address with a transaction type.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class ZxingBean implements Serializable {
    public String wallet_address;
    public String type;// 交易类型
}

/*
 * Serializable title-and-content pair with public fields and no behaviour of its own.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class Article implements Serializable {
    private static final long serialVersionUID = 7094175913333023713L;

    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String content;
}

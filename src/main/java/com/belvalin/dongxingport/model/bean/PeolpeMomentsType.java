package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class PeolpeMomentsType implements Serializable {
    private static final long serialVersionUID = 9046162537467448867L;

    /**
     *
     * "id": 1, // 文章id
     * "name": "美食", // 社群名称
     */


    public Integer id; // 文章id

    public String name; // 社群名称

    /**
     * Not a server key; it stays false until set.
     */
    public boolean isSelected;


}

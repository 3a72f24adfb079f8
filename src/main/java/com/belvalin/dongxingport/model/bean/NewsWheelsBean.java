/*
 * Serializable carousel entry: title, image path and an int information id that reads 0 when
 * unset.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class NewsWheelsBean implements Serializable {
    private static final long serialVersionUID = 7667543848988146776L;

    /**
     * 标题
     */
    public String title;

    /**
     * 图片路径
     */
    public String image_path;

    /**
     * 情报id
     */
    public int information_id;
}

/*
 * Serializable guide image record: an image URL and an update timestamp kept as a string.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class GuideBean implements Serializable {
    private static final long serialVersionUID = -1992094989346943004L;

    /**
     *
     * updated_at  创建时间
     url 图片地址
     */

    public String url;

    public String updated_at;
}

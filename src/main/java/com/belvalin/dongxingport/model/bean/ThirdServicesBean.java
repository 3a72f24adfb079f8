/*
 * Serializable service entry holding an optional local image id, an icon, a name, a link and a
 * title.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

/**
 * 资源对象
 */
public class ThirdServicesBean implements Serializable {
    private static final long serialVersionUID = 8452050371638854771L;

    /**
     * Boxed, so imgID is null when no local image is given.
     */
    public Integer imgID;

    public String icon;

    public String name;

    public String link;

    public String title;


}

/*
 * Serializable carousel item with a title, an image path and the linked information id held as a
 * string.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

//轮播图model
public class ImageBean implements Serializable {
    private static final long serialVersionUID = -352665358828662427L;


    public String title;

    public String image_path;

    public String information_id;
}

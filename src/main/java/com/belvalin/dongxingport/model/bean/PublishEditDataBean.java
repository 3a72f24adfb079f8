/*
 * Serializable draft of a publish request: title, contents, an Integer type code and a list of
 * UploadFileBean entries describing the attached media.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;
import java.util.List;

public class PublishEditDataBean implements Serializable {
    private static final long serialVersionUID = -2954229444523248373L;


    /**
     *
     *
     *          "contents":"",
     *          "typeCode":"",
     *          "fileList":[{
     *          "size":"1111"
     *          "typeCode":"",
     *          "url":"1111"
     *             }]
     *
     */

    public String title;

    public String contents;

    /**
     * Boxed, so an unset type code is null and not 0.
     */
    public Integer typeCode;

    public List<UploadFileBean> fileList;
}

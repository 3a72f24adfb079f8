/*
 * Holds an upload callback result: message and code, task ids, file URL and MIME type, image size
 * and frame count, file size and time.
 */
package com.belvalin.dongxingport.model.bean;

public class UPYunCallBackBean {

    public String message;

    public String [] taskIDs;

    public String imageType;

    public String url;

    public String mimeType;

    public Integer imageWidth;

    public Integer imageHeight;

    public Integer imageFrames;

    public Integer fileSize;

    public Integer time;

    public Integer code;
}

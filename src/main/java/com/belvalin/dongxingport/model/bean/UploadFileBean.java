/*
 * Serializable description of one media file to upload, including its URL, size and duration.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class UploadFileBean implements Serializable {
    private static final long serialVersionUID = -442019891801347715L;

    /**
     *
     * 1-图片、2-视频，3-语音
     */

    public int typeCode;

    public String url; //媒体地址

    /**
     * Filled for video files, as the field notes say.
     */
    public String videoThumbUrl;  //视频第一帧（视频时候必传）

    public String size; //标记视频大小

    public String duration; //音频时长

    /**
     * Primitive flag that starts false on each new instance.
     */
    public boolean isTakeCamera;


}

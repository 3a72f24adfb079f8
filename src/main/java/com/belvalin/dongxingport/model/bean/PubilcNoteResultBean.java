package com.belvalin.dongxingport.model.bean;

public class PubilcNoteResultBean {

    /**
     *
     *     "title": "332423", => 内容,
     *     "content": "123123", => 标题,
     *     "type_id": "2", => 话题id,
     *     "size": "", => 封面图路径,
     *     "note_type": "3", => 类型 笔记类型（笔记类型（1 文字 2 分享 3 图片 4 视频）
     *     "file": [ =>)),
     */

    public String type_id;

    /**
     * 标题
     */
    public String content;

    /**
     * 内容
     */
    public String title;

    /**
     * 封面图片地址
     */
    public String size;

    /**
     * 笔记类型 1 文字 2 分享 3 图片 4 视频
     */
    public String note_type;

    public Integer id;

    public Integer member_id;

    public String created_at;

    public String updated_at;

    /**
     * 分享连接
     */
    public String share_link;

    /**
     * File list from the published note; may be empty.
     */
    public String[] file;


}

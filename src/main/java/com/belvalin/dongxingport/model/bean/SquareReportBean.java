package com.belvalin.dongxingport.model.bean;

public class SquareReportBean {

    /**
     *
         "id": 1, // 举报id
         "name": "广告", // 描述
     */

    // id
    public Integer id;
    // 名称
    public String name;

    /**
     * 是否选中状态
     */
    public boolean isSelected;

}

/*
 * One page of followed items. It holds an Integer page number and total, last_page and per_page as
 * strings, and a list of inner FocusSummaryBean1 entries.
 */
package com.belvalin.dongxingport.model.bean;

import java.util.List;

public class FocusSummaryBean {

    /**
     *
     * "id": 21,
     * "origin_id": 0,
     * "origin_name": ""
     */

    public class FocusSummaryBean1 {

        public Integer id;
        public Integer origin_id;
        public String origin_name;
        /**
         * isSelect and isShow are primitive flags, so both start false on every new entry.
         */
        public boolean isSelect;
        public boolean isShow;

    }

    public Integer current_page; // 当前页码

    public String last_page; // 总页数

    public String per_page; // 每页显示个数

    public Integer total; // 总个数

    public List<FocusSummaryBean1> data; // 关注列表
}

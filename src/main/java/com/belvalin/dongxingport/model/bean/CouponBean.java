package com.belvalin.dongxingport.model.bean;

public class CouponBean {

    /**
     *
     *
     * "pup_ups": {
     *          "status": 2,
     *          "title": "1元购衣",
     *          "link": "www.baidu.com",
     *          "cover_img": "aldsjflsdjf.png",
     *          "share_link": "www.baidu.com",
     *      }
     */

    public class CouponBean1 {

        /**
         * Per the existing comment, 1 means article and 2 means activity.
         */
        public Integer status; // 文章分类1为文章,2是活动
        public String title; // 标题
        public String link; // 商城链接

    }

    /**
     * Field name matches the JSON key pup_ups in the sample above.
     */
    public CouponBean1 pup_ups;

}

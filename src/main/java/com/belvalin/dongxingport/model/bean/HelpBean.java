/*
 * Help page data: a QR code image reference and the help content text.
 */
package com.belvalin.dongxingport.model.bean;

public class HelpBean {

    /**
     *
     * "offical_account_qrcode": "",
     * "content": "4124412",
     */

    public String offical_account_qrcode;

    public String content;

}

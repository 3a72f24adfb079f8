/*
 * Holds the user agreement content as a single string.
 */
package com.belvalin.dongxingport.model.bean;

public class UserAgreementBean {

    /**
     *
     *  content用户说明链接
     */

    public String content;
}

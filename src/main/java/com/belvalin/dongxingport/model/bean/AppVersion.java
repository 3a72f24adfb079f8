/*
 * Serializable record of an app release: title, version number, release notes and a download
 * address, all held as public strings.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class AppVersion implements Serializable {
    private static final long serialVersionUID = -2922697033888738608L;


    /**
     * 标题
     */
    public String title;

    public String version_no;

    public String content;

    public String download_url;

}

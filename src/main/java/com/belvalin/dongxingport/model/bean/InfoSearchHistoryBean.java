/*
 * Serializable wrapper holding the text of one search history entry.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class InfoSearchHistoryBean implements Serializable {
    private static final long serialVersionUID = -1563023706298099812L;

    /**
     *
     * contents 历史记录内容
     */

    public String contents;

}

/*
 * Serializable date entry holding a display label and a separate date value.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class RadioDateBean implements Serializable {
    private static final long serialVersionUID = 8963413894875991772L;

    public String show_date;

    public String date;
}

/*
 * Serializable group of RadioBean broadcasts that share one date string.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;
import java.util.List;

public class RadioBean2 implements Serializable {
    private static final long serialVersionUID = -9173333305399464094L;

    public String date;

    public List<RadioBean> broadcasts;
}

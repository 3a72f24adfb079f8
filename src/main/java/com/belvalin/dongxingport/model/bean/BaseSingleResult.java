/*
 * Generic response envelope that wraps a single payload of type T with a numeric code, a message,
 * an optional url and a status flag.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class BaseSingleResult<T> implements Serializable {
    private static final long serialVersionUID = -5664942161670125071L;

    public int code;

    public String message;

    public T data;

    public String url;

    /**
     * Boxed Boolean, so status can be null as well as true or false.
     */
    public Boolean status;
}

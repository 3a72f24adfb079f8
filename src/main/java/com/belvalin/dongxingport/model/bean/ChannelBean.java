/*
 * Serializable channel entry with a boxed id and a name, plus a colorID int that reads 0 until it
 * is set.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class ChannelBean implements Serializable {

	private static final long serialVersionUID = -7341827300425464156L;

	/**
	 *
        "id": 17,
        "name": "活动贴"
	 */

	public Integer id;

	public String name;

	public int colorID;


}

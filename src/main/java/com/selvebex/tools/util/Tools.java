package com.selvebex.tools.util;

/**
 * One entry of the home tools collection, stored by CommonUtil.setTools under its tool id.
 */
public class Tools {
	private int id;

	public Tools(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}

/*
 * Stores the Context given at construction; nothing in the class reads it.
 */
package com.velretix.musen.controller;

import android.content.Context;

public class HomeController {

	private Context context;

	public HomeController(Context context) {
		super();
		this.context = context;
	}

}

package com.sydefen.comm;

import android.app.Application;

/**
 * Application that keeps itself for SydeFenPack's network checks; it must be the manifest's
 * application for getInstance() to be set.
 */
public class ContextUtil extends Application {
	private static ContextUtil instance;

	public static ContextUtil getInstance(){
		return instance;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		instance = this;
	}
}

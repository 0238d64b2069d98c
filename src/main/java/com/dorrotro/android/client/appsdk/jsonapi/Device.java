/*
 * Describes the running device for the JSON message: a fixed type "android", the URL-encoded model
 * as info and Build.SERIAL as id, all set by the constructor.
 */
package com.dorrotro.android.client.appsdk.jsonapi;

import android.os.Build;

import com.fido.android.utils.Charsets;
import com.google.gson.annotations.Expose;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Device {

	@Expose
	public   String type;
	@Expose
	public   String info;
	@Expose
	public   String id;
	
	public Device() {
		
		this.type = "android";
		try {
			// URL encoding replaces spaces and reserved characters, e.g. "A B" becomes "A+B".
			this.info = URLEncoder.encode(Build.MODEL, Charsets.utf8Name);
		} catch (UnsupportedEncodingException e) {
			this.info = "Android_Device"; // cannot happen but java compiler needs this catch block
		}
		this.id = Build.SERIAL;
	}
}

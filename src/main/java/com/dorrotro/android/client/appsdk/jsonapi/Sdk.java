/*
 * Gson-annotated record of an SDK version and its protocol names.
 */
package com.dorrotro.android.client.appsdk.jsonapi;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Sdk {

	@Expose
	public   String version;
	
	@Expose
	public   List<String> protocols; 

}

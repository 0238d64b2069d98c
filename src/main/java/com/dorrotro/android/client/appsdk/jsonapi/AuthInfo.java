/*
 * Holds authenticator details for Gson: an aaid, tcDisplay settings and a list of PNG descriptors,
 * each with width, height, format bytes and a palette of r, g, b entries.
 */
package com.dorrotro.android.client.appsdk.jsonapi;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AuthInfo {
    
	@Expose
	public   String   aaid;
	@Expose
	public   String   tcDisplay;
	@Expose
	public   String   tcDisplayContentType;
	
	@Expose
	public List<DisplayPNGCharacteristicsDescriptor> tcDisplayPNGCharacteristics;	
	
	public static class DisplayPNGCharacteristicsDescriptor{
		
		public long width;
		public long height;
		public byte bitDepth;
		public byte colorType;
		public byte compression;
		public byte filter;
		public byte interlace;
		
		/**
		 * Starts as an empty list rather than null, so entries can be added directly.
		 */
		public List<rgbPalletteEntry> plte = new ArrayList<rgbPalletteEntry>();
	}

	public static class rgbPalletteEntry {
		public short r;
		public short g;
		public short b;
	}
}

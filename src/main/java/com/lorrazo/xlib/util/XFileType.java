package com.lorrazo.xlib.util;

import java.util.HashMap;

/**
 * Maps a dotted extension to a media category or a full MIME type. Lookup is exact, so ".MP4" or
 * "mp4" are not found.
 */
public class XFileType {
	private HashMap<String, String> mimeTypes = null;
	private static XFileType instance;
	
	private XFileType() {
		mimeTypes = new HashMap<String, String>(16);
		mimeTypes.put(".mp4", "video");
		mimeTypes.put(".3gp", "video");
		mimeTypes.put(".wmv", "video");
		mimeTypes.put(".mov", "video");
		mimeTypes.put(".flv", "video");
		mimeTypes.put(".m3u8", "video");

		mimeTypes.put(".mp3", "audio");
		mimeTypes.put(".mid", "audio");
		mimeTypes.put(".wma", "audio");
		mimeTypes.put(".wav", "audio");
		
		mimeTypes.put(".pdf", "application/pdf");
		mimeTypes.put(".doc", "application/msword");
		mimeTypes.put(".docx", "application/msword");
		mimeTypes.put(".xls", "application/vnd.ms-excel");
		mimeTypes.put(".xlsx", "application/vnd.ms-excel");
		mimeTypes.put(".ppt", "application/vnd.ms-powerpoint");
		mimeTypes.put(".pptx", "application/vnd.ms-powerpoint");
	}
	
	public static XFileType getInstance() {
		if(instance == null) {
			instance = new XFileType(); 
		}
		return instance;
	}
	
	public String getMediaType(String extName) {
		return mimeTypes.get(extName);
	}
	
	public String getMimeType(String extName) {
		String type = mimeTypes.get(extName);
		if(type != null) {
			if(type.indexOf('/') < 0) {
				return type + "/*";
			}
			return type;
		}
		return "*/*";
	}
}

/*
 * Holds two independent character scanners for HTML text. parseHtml collects the distinct src
 * values of img tags into imageUrls, with the matching alt text at the same index in imageAlts,
 * after clearing both lists. getPlainText strips tags, decodes a few entities, drops raw line
 * breaks and leading spaces, turns br and /p tags into newlines, and truncates with "...". Neither
 * builds a tree; both track position with boolean flags and small buffers.
 */
package com.lorrazo.xlib.util;

import java.util.ArrayList;

public class XHtmlParser {
	public ArrayList<String> imageUrls = new ArrayList<String>(4);
	public ArrayList<String> imageAlts = new ArrayList<String>(4);
	
	public XHtmlParser() {
	}
	
	/**
	 * The match is found in a lower-cased copy, but the value is read from the original text so
	 * its case is kept. Adding 5 skips the space, a three-letter name and "=", so only names like
	 * src and alt work. The value must be quoted, and spaces may come before the opening quote.
	 * Any other character before it, or a missing closing quote, gives null, and either quote kind
	 * ends the value.
	 */
	private String extractAttribute(String body, String sAttr) {
		String lowerBody = body.toLowerCase();
		int i = lowerBody.indexOf(" " + sAttr + "=");
		if(i > 0) {
			i += 5;
			char ch;
			int length = lowerBody.length();
			boolean bStart = false;
			StringBuilder value = new StringBuilder(256);

			while(i < length) {
				ch = body.charAt(i);
				if('\'' == ch || '"' == ch) {
					if(bStart) {
						return value.toString();
					}
					bStart = true;
				} else if(bStart) {
					value.append(ch);
				} else if(' ' != ch) {
					return null;
				}
				i++;
			}
		}
		return null;
	}
	
	public String getPlainText(String html, int iMaxLen) {
		return getPlainText(html, iMaxLen, true, true);
	}
	
	public boolean parseHtml(String html) {
		// Null input returns true and leaves both lists as they were.
		if(html == null) {
			return true;
		}
		int size = html.length();
		StringBuilder tag = new StringBuilder(512);
		boolean bTag = false;
		char ch;
		imageUrls.clear();
		imageAlts.clear();
		
		int i = 0;
		while(i < size) {
			ch = html.charAt(i);
			if('<' == ch) {
				bTag = true;
				if(tag.length() > 0) {
					tag.delete(0, tag.length());
				}
			} else if('>' == ch) {
				// characters keep being collected after the first tag; '<' resets the buffer
				bTag = true;
				// The tag text must start with "img " in any case. A repeated src is skipped along
				// with its alt, which keeps the two lists aligned by index.
				if(tag.length() > 4) {
					if(tag.substring(0, 4).equalsIgnoreCase("img ")) {
						String body = tag.toString();
						String url = extractAttribute(body, "src");
						if(url != null && url.length() > 0 && !imageUrls.contains(url)) {
							imageUrls.add(url);
							String alt = extractAttribute(body, "alt");
							if(alt == null) {
								alt = "";
							}
							imageAlts.add(alt);
						}
					}
				}
			} else {
				if(bTag) {
					tag.append(ch);
				}
			}
			i++;
		}
		return true;
	}
	
	public String getPlainText(String html, int iMaxText, boolean bSingleLineBreak, boolean bKeepReturn) {
		if(html == null || html.length() < 1) {
			return "";
		}
		int size = html.length();

		boolean bTag = false;
		boolean bFound = false;
		boolean bText = false;
		char ch;
		StringBuilder tag = new StringBuilder(16);
		StringBuilder entity = new StringBuilder(16);
		StringBuilder text = new StringBuilder(size);
		
		// A limit of zero or less means no limit, because it becomes the input length.
		if(iMaxText <= 0) {
			iMaxText = size;
		}
		
		int i = 0;
		while(i < size) {
			ch = html.charAt(i);
			if('<' == ch) {
				bTag = true;
				if(tag.length() > 0) {
					tag.delete(0, tag.length());
				}
			} else if('>' == ch) {
				bTag = false;
				String sTag = tag.toString();
				// Only br, "br /" and "/p" count as breaks. The tag buffer keeps just its first 8
				// characters, so longer tags never match. Resetting bText means consecutive breaks
				// produce at most one newline.
				if(sTag.equalsIgnoreCase("br") || sTag.equalsIgnoreCase("br /") || sTag.equalsIgnoreCase("/p")) {
					if(bSingleLineBreak) {
						if(bText && text.length() < iMaxText) {
							text.append('\n');
						}
					}
					bText = false;
				}
			} else if('&' == ch && !bTag) {
				bFound = true;
				if(entity.length() > 0) {
					entity.delete(0, entity.length());
				}
			} else if(bFound) {
				if(';' == ch) {
					bFound = false;
					if(text.length() < iMaxText) {
						String sEntry = entity.toString();
						if(sEntry.equalsIgnoreCase("nbsp")) {
							// &nbsp; becomes a space only after visible text on the current line,
							// and only when bKeepReturn is set.
							if(bText && bKeepReturn) {
								text.append(' ');
							}
						} else if(sEntry.equalsIgnoreCase("lt")) {
							text.append('<');
						} else if(sEntry.equalsIgnoreCase("gt")) {
							text.append('>');
						} else if(sEntry.equalsIgnoreCase("amp")) {
							text.append('&');
						} else if(sEntry.equalsIgnoreCase("quot")) {
							text.append('"');
						}
					}
				} else {
					if(entity.length() < 8) {
						entity.append(ch);
						i++;
						continue;
					} else {
						bFound = false;
					}
				}
			} else if(bTag) {
				if(tag.length() < 8) {
					tag.append(ch);
				}
			} else {
				// Raw CR and LF are always dropped, so newlines in the output come only from break
				// tags.
				if('\r' == ch || '\n' == ch) {
					i++;
					continue;
				}
				// ASCII spaces and U+3000 spaces are dropped at the start of a line, and
				// everywhere when bKeepReturn is false.
				if((!bKeepReturn || !bText) && (' ' == ch || '\u3000' == ch)) {
					i++;
					continue;
				}
				// Once the text reaches the limit, the next visible character replaces the last
				// three with "...". With a limit of 10, "Hello wonderful" fills to "Hello wond",
				// and the 'e' then turns it into "Hello w...".
				if(text.length() == iMaxText) {
					text.delete(iMaxText -3, iMaxText);
					text.append("...");
					break;
				}
				text.append(ch);
				bText = true;
			}
			i++;
		}
		
		return text.toString();
	}
}

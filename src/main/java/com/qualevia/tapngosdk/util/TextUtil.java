package com.qualevia.tapngosdk.util;

import java.text.Normalizer;

public class TextUtil {
	/**
	 * Unicode NFC form, so the text signed and the text sent are the same characters; null stays null.
	 */
	public static String normalize(String text) {
		if (text == null) {
			return null;
		}
		return Normalizer.normalize(text, Normalizer.Form.NFC);
	}
}

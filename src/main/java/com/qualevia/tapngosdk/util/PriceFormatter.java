package com.qualevia.tapngosdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceFormatter {
	/**
	 * Two decimals, no grouping or exponent, e.g. 120.5 gives "120.50".
	 */
	public static String format(double price) {
		return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}

/*
 * Adds, subtracts or multiplies two doubles as BigDecimals built from each value's shortest
 * decimal string, then rounds the exact result back to the nearest double.
 */
package com.utils;

import java.math.BigDecimal;

/**
 * Money sums in decimal, so that 0.1 + 0.2 gives 0.3 and not 0.30000000000000004.
 */
public class MoneyUtils {

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}

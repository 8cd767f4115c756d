/*
 * Gives each thread its own SimpleDateFormat with a compact millisecond timestamp pattern, since
 * SimpleDateFormat instances must not be shared across threads.
 */
package com.utils;

import java.text.SimpleDateFormat;

final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS"); //日期格式化对象
    }
}

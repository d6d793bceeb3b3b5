/*
 * Defines two negative parse error codes, one for input-file failures and one for invalid-format
 * failures.
 */
package com.ixlavan.mudown.bean;

public class M3U8FormatInfo {
    public static final int PARSE_ERROR_INPUT_FILE = -1;
    public static final int PARSE_ERROR_INVALID_FORMAT = -2;

}

/*
 * Tells whether a response body was sent as Base64 text and turns it back into bytes; callers
 * check the headers first and decode only when the marker matches.
 */
package com.web.ibook.util;

import android.util.Base64;

import okhttp3.Headers;

/**
 * 传输编码：响应头 {@value #HEADER} 为 {@value #BASE64}（不区分大小写）时，响应体是 Base64 文本，
 * 解码后才是原始内容（章节内容的字节解密见 SpUtils.decryptByte，在这之后进行）。
 */
public class ContentCodec {

    public static final String HEADER = "X-Content-Codec";
    public static final String BASE64 = "base64";

    public static boolean isEncoded(Headers headers) {
        // A missing header gives null, which never equals the marker, so such responses count as
        // not encoded.
        return BASE64.equalsIgnoreCase(headers.get(HEADER));
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}

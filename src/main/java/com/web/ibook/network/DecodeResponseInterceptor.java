package com.web.ibook.network;

import com.web.ibook.util.ContentCodec;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Rebuilds each accepted response with a new body, decoded through ContentCodec when
 * ContentCodec.isEncoded accepts the response's headers.
 */
public class DecodeResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Responses whose code() is not 200 are returned with their body left unread.
        if (response.code() != 200) {
            return response;
        }
        MediaType contentType = response.body().contentType();
        // This reads the whole body, so a fresh body must be attached below even when nothing is
        // decoded.
        byte[] original = response.body().bytes();
        // 内容经过编码时替换为解码后的响应体
        byte[] decode = original;
        if (ContentCodec.isEncoded(response.headers())) {
            decode = ContentCodec.decode(original);
        }
        return response.newBuilder()
                .body(ResponseBody.create(contentType, decode))
                .build();
    }
}

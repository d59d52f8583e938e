// Stand-in for LoggingInterceptor (com.ihsanbal.logging): an OkHttp interceptor that adds the
// configured headers to each request and, when loggable, writes the request and response to the
// Android log (BASIC: method, URL, status and time; HEADERS: also headers; BODY: also bodies).
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.headers.isEmpty()) {
            Request.Builder rb = request.newBuilder();
            for (Map.Entry<String, String> h : builder.headers.entrySet()) rb.header(h.getKey(), h.getValue());
            request = rb.build();
        }
        boolean log = builder.loggable && builder.level != Level.NONE;
        if (log) {
            StringBuilder sb = new StringBuilder(request.method()).append(' ').append(request.url());
            if (builder.level == Level.HEADERS || builder.level == Level.BODY) {
                sb.append('\n').append(request.headers());
            }
            if (builder.level == Level.BODY && request.body() != null) {
                sb.append('\n').append(bodyText(request.body()));
            }
            // Writes the request as one plain log message; the library prints a boxed, formatted
            // block and pretty-prints JSON bodies.
            Log.println(builder.priority, builder.requestTag, sb.toString());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (log) {
            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            StringBuilder sb = new StringBuilder().append(response.code()).append(' ')
                    .append(response.request().url()).append(" (").append(ms).append("ms)");
            if (builder.level == Level.HEADERS || builder.level == Level.BODY) {
                sb.append('\n').append(response.headers());
            }
            if (builder.level == Level.BODY && response.body() != null) {
                ResponseBody peek = response.peekBody(1024 * 1024);
                sb.append('\n').append(peek.string());
            }
            Log.println(builder.priority, builder.responseTag, sb.toString());
        }
        return response;
    }

    private static String bodyText(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "(body not readable: " + e.getMessage() + ")";
        }
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String requestTag = "LoggingI";
        private String responseTag = "LoggingI";
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** Log priority, as android.util.Log.INFO etc. */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}

package com.draratix.android.sdk.network;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The outcome of a request: {@link Success} when the server answered (with any status code; its
 * body is read from the error stream for a status of 400 and above), {@link Failure} when no answer
 * could be read. Kotlin callers read the status check both as {@code isResponseCodeSuccessful}
 * and as {@code isResponseCodeSuccessful()}.
 */
public abstract class NetworkResponse<T> {
    private final int code;

    NetworkResponse(int code) {
        this.code = code;
    }

    /** The HTTP status code, or 0 when no answer was read. */
    public int getCode() {
        return code;
    }

    public boolean isResponseCodeSuccessful() {
        return code >= 200 && code < 300;
    }

    public static final class Success<T> extends NetworkResponse<T> {
        private final T value;
        private final Map<String, List<String>> headers;

        public Success(int code, T value, Map<String, List<String>> headers) {
            super(code);
            this.value = value;
            this.headers = headers != null ? headers : Collections.<String, List<String>>emptyMap();
        }

        public T getValue() {
            return value;
        }

        public Map<String, List<String>> getHeaders() {
            return headers;
        }
    }

    public static final class Failure<T> extends NetworkResponse<T> {
        private final String message;

        public Failure(int code, String message) {
            super(code);
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}

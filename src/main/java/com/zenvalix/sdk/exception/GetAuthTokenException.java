/*
 * Unchecked exception for a failed auth token fetch from the server; AuthCallBack catches it in
 * requestToken and reports GetTokenFail to its login callback.
 */
package com.zenvalix.sdk.exception;

/**
 * 用来在服务器获取 auth token 过程中出现错误的时候使用
 *
 */

public class GetAuthTokenException extends RuntimeException {
    public GetAuthTokenException() {
    }
    public GetAuthTokenException(String message) {
        super(message);
    }

    public GetAuthTokenException(String message, Throwable cause) {
        super(message, cause);
    }

    public GetAuthTokenException(Throwable cause) {
        super(cause);
    }
}

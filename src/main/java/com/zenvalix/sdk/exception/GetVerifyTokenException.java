/*
 * Checked exception for failures while requesting the verify token from the server, so callers
 * must catch or declare it, unlike the unchecked auth-token exception.
 */
package com.zenvalix.sdk.exception;

/**
 * 用来在向服务器获取 VerifyToken 过程中出现错误的时候使用
 */

public class GetVerifyTokenException extends Exception {

    public GetVerifyTokenException() {
    }

    public GetVerifyTokenException(String message) {
        super(message);
    }

    public GetVerifyTokenException(String message, Throwable cause) {
        super(message, cause);
    }

    public GetVerifyTokenException(Throwable cause) {
        super(cause);
    }
}

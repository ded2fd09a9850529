package com.zenvalix.sdk.login;

/**
 * 用来在登录工程中给上层提供回调函数
 *
 */

public interface ILoginCallback {

    /** 登录过程中遇到的错误 */
    enum FailType {
        /** 获取校验 token 失败 */
        GetTokenFail,

        /** 校验 token 错误 */
        VerifyTokenFail
    }

    /** 通知上层 Auth token 参数初始化通过 */
    void tokenAuthSuccess();

    /**
     * 登录过程中成功取得校验 token 后通知上层返回的校验 token
     *
     * @param token 阿里云一键登录回调的校验 token
     */
    void success(String token);

    /**
     * 登录遇到错误时会通过此方法通知上层
     *
     * @param failType 错误类型
     * @param message  错误内容描述
     */
    void fail(FailType failType, String message);
}

/*
 * Stand-in for Alibaba Baichuan's sign-in callback (served by no registry): the answer of a
 * sign-in or sign-out, delivered on the main thread.
 */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    /** result 0; for a sign-in, the Taobao user id and nick of the session (null on sign-out). */
    void onSuccess(int result, String userId, String nick);

    void onFailure(int code, String message);
}

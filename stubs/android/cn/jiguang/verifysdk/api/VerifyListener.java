package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang verification SDK's listener (a sign-in service: not rebuilt).
 * code 6000 carries the login token in content.
 */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}

// Stand-in for the UMeng one-key login SDK's result model (a sign-in service, not served here);
// fastjson fills it from the result JSON.
package com.umeng.umverify.model;

public class UMTokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "UMTokenRet{code=" + code + ", msg=" + msg + "}";
    }
}

// A stand-in for the Easemob chat SDK's EMCallBack: how a chat call ended.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

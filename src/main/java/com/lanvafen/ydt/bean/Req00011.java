/*
 * Request body with subject, via and appType stored as boxed Integers but exposed through int
 * accessors.
 */
package com.lanvafen.ydt.bean;

public class Req00011 {
    //模块划分(0 患者， 1 扫患者， 2 诊所)
    public Integer subject;
    //1-add
    public Integer via;
    //1-- 微信
    public Integer appType;

    /**
     * Each getter unboxes its field, so reading a field that was never set throws
     * NullPointerException.
     */
    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getVia() {
        return via;
    }

    public void setVia(int via) {
        this.via = via;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }
}

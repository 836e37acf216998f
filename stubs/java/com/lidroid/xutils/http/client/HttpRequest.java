// A replacement for xUtils' request class: only the method names the app sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { POST }
}

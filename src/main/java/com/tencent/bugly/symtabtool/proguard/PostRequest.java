package com.tencent.bugly.symtabtool.proguard;

import org.apache.http.client.methods.HttpPost;

/**
 * A POST request to a URL, with its settings and body.
 */
public class PostRequest extends HttpPost {
    public PostRequest(String url) {
        super(url);
    }

    public void setConfig(RequestSettings settings) {
        setConfig(settings.config);
    }

    public void setBody(HttpBody body) {
        setEntity(body.entity);
    }
}

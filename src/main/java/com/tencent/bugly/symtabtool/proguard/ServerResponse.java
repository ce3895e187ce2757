package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;

/**
 * The server's response: status, headers and body.
 */
public class ServerResponse {
    private final CloseableHttpResponse response;

    ServerResponse(CloseableHttpResponse response) {
        this.response = response;
    }

    public StatusLine getStatusLine() {
        return response.getStatusLine();
    }

    public HttpBody getBody() {
        return response.getEntity() == null ? null : new HttpBody(response.getEntity());
    }

    /**
     * The first header of that name as a pair: getName gives the header's name and
     * getSuperclassName its value. Null when there is none.
     */
    public ClassSpec getFirstHeader(String name) {
        final Header header = response.getFirstHeader(name);
        if (header == null) {
            return null;
        }
        return new ClassSpec() {
            @Override
            public MemberSpec[] getMembers() {
                return new MemberSpec[0];
            }

            @Override
            public String getName() {
                return header.getName();
            }

            @Override
            public String getSuperclassName() {
                return header.getValue();
            }
        };
    }

    public void close() throws IOException {
        response.close();
    }
}

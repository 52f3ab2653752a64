// Stand-in for libGDX's Net: only the request, response and listener types (the project's own services do the HTTP).
package com.badlogic.gdx;

import java.io.InputStream;

public interface Net {
    class HttpRequest {
        private final String method;
        private String url;

        public HttpRequest(String method) { this.method = method; }

        public void setUrl(String url) { this.url = url; }

        public String getUrl() { return url; }

        public String getMethod() { return method; }
    }

    interface HttpResponse {
        String getHeader(String name);

        InputStream getResultAsStream();
    }

    interface HttpResponseListener {
        void handleHttpResponse(HttpResponse response);

        void failed(Throwable t);
    }
}

// Stand-in for the Triton Digital SDK's local streaming proxy (com.tritondigital.net.streaming.proxy,
// under its minified name), which no registry serves. Relaying a stream is the SDK's engine and is
// not rebuilt: the proxy only holds the cache, request handler, stream source and config it is
// given. Only the members that proxy/factory/StreamProxyFactory calls are here.
package com.tritondigital.net.streaming.proxy;

import proxycache.ProxyCache;
import proxyconfig.ProxyConfig;
import proxyhandler.ProxyRequestHandler;
import proxysource.ProxyStreamSource;

public class a_2 {

    private ProxyCache cache;
    private ProxyRequestHandler requestHandler;
    private ProxyStreamSource streamSource;
    private ProxyConfig config;

    public void h(ProxyCache cache) {
        this.cache = cache;
    }

    public void k(ProxyRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    public void i(ProxyStreamSource streamSource) {
        this.streamSource = streamSource;
    }

    public void j(ProxyConfig config) {
        this.config = config;
    }

    /** The request handler given to k(). */
    public ProxyRequestHandler g() {
        return requestHandler;
    }
}

// Stand-in for the Triton Digital SDK's streaming proxy request handler (no registry serves the
// SDK): it keeps the request it is handed. Only what proxy/factory/StreamProxyFactory calls.
package proxyhandler;

import proxyrequests.ProxyRequests;

public class ProxyRequestHandler {

    private ProxyRequests.ProxyRequest request;

    public void f(ProxyRequests.ProxyRequest request) {
        this.request = request;
    }
}

// Stand-in for the Triton Digital SDK's streaming proxy requests (no registry serves the SDK): the
// request type that the proxy's handler takes. Only what proxy/factory/StreamProxyFactory names.
package proxyrequests;

public final class ProxyRequests {

    public static class ProxyRequest {
    }
}

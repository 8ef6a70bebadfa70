/*
 * Builds a proxy of type a_2 for one proxy request. There are two variants, and they differ only
 * in the config and stream-source objects they wire in: the default pair or the alternate pair.
 * Each call creates new cache, handler, config and source instances. The setters run first, and
 * the request is passed in last.
 */
package proxy.factory;

import alternatesource.AlternateStreamSource;

import proxyrequests.ProxyRequests;

import proxyconfig.ProxyConfig;

import alternateconfig.AlternateProxyConfig;

import proxycache.ProxyCache;

import proxysource.ProxyStreamSource;

import proxyhandler.ProxyRequestHandler;

public class StreamProxyFactory {

    public static com.tritondigital.net.streaming.proxy.a_2 createProxy(final ProxyRequests.ProxyRequest request) {
        final ProxyCache proxyCache = new ProxyCache();
        final ProxyRequestHandler proxyRequestHandler = new ProxyRequestHandler();
        final ProxyConfig proxyConfig = new ProxyConfig();
        final ProxyStreamSource proxyStreamSource = new ProxyStreamSource();
        final com.tritondigital.net.streaming.proxy.a_2 proxy = new com.tritondigital.net.streaming.proxy.a_2();
        proxy.h(proxyCache);
        proxy.k(proxyRequestHandler);
        proxy.i(proxyStreamSource);
        proxy.j(proxyConfig);
        // The request goes through the object returned by g. This happens only after h, k, i and j
        // have received their collaborators.
        proxy.g().f(request);
        return proxy;
    }

    public static com.tritondigital.net.streaming.proxy.a_2 createAlternateProxy(final ProxyRequests.ProxyRequest request) {
        final ProxyCache proxyCache = new ProxyCache();
        final ProxyRequestHandler proxyRequestHandler = new ProxyRequestHandler();
        final AlternateProxyConfig proxyConfig = new AlternateProxyConfig();
        final AlternateStreamSource alternateStreamSource = new AlternateStreamSource();
        final com.tritondigital.net.streaming.proxy.a_2 proxy = new com.tritondigital.net.streaming.proxy.a_2();
        proxy.h(proxyCache);
        proxy.k(proxyRequestHandler);
        // These two lines are where this method differs from createProxy: AlternateStreamSource
        // and AlternateProxyConfig take the place of the default source and config.
        proxy.i(alternateStreamSource);
        proxy.j(proxyConfig);
        proxy.g().f(request);
        return proxy;
    }

}

// Stand-in for the Triton Digital SDK's streaming proxy config (no registry serves the SDK); the
// proxy stand-in only holds it.
package proxyconfig;

public class ProxyConfig {
}

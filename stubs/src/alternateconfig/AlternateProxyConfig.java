// Stand-in for the Triton Digital SDK's other streaming proxy config (no registry serves the SDK);
// the proxy stand-in only holds it.
package alternateconfig;

import proxyconfig.ProxyConfig;

public class AlternateProxyConfig extends ProxyConfig {
}

// Stand-in for the Triton Digital SDK's streaming proxy stream source (no registry serves the SDK);
// the proxy stand-in only holds it.
package proxysource;

public class ProxyStreamSource {
}

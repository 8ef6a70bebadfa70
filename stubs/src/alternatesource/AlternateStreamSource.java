// Stand-in for the Triton Digital SDK's other streaming proxy stream source (no registry serves the
// SDK); the proxy stand-in only holds it.
package alternatesource;

import proxysource.ProxyStreamSource;

public class AlternateStreamSource extends ProxyStreamSource {
}

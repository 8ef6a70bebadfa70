// Stand-in for the Triton Digital SDK's streaming proxy cache (no registry serves the SDK); the
// proxy stand-in only holds it.
package proxycache;

public class ProxyCache {
}

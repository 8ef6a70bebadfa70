// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. Told when a TCScrollView reaches its bottom.
package listeners;

public interface ScrollViewListener {
    void onScrolledToBottom();
}

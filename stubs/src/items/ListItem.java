// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. A row of the privacy centre's lists.
package items;

public abstract class ListItem {
}

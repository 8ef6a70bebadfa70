// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. An IAB vendor list stack.
package iab;

public class Stack {
}

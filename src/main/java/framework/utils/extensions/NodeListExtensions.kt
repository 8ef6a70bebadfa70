/*
 * Iterates a DOM NodeList by index, because NodeList is not Iterable.
 */
package framework.utils.extensions

import org.w3c.dom.Node
import org.w3c.dom.NodeList

fun NodeList.forEachNode(action: (Node) -> Unit) {
    for (i in 0 until length) {
      action(item(i))
    }
}

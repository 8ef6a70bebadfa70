// Stand-in for the Didomi consent SDK's factory of the consent view models that its purpose screens
// are given (see io/didomi/sdk/Didomi.java). The stand-in's purpose screens make none, so it has no
// members.
package io.didomi.sdk;

public class j_2 {
}

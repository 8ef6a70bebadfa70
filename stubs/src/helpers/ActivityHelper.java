// Stand-in for the Didomi consent SDK's activity helper (see io/didomi/sdk/Didomi.java), which its
// consent activity's view model is given. The stand-in's notice is a dialog, so it has no members.
package helpers;

public class ActivityHelper {
}

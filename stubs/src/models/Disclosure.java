// Stand-in for the Didomi consent SDK's device storage disclosure (see io/didomi/sdk/Didomi.java):
// one cookie or storage entry that a vendor declares.
package models;

public class Disclosure {
}

// Stand-in for the Didomi user status (see Didomi.java): the consent string of the user's choices
// (the purposes, then the vendors, agreed to).
package io.didomi.sdk;

public class UserStatus {

    private final String consentString;

    UserStatus(String consentString) {
        this.consentString = consentString;
    }

    public String getConsentString() {
        return consentString;
    }
}

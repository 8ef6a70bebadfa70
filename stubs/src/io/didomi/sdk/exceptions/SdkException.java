// Stand-in for the Didomi SDK exception (see ../Didomi.java).
package io.didomi.sdk.exceptions;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}

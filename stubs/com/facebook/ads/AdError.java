// Stand-in for the Audience Network ad SDK, which is not served here: it talks to no network and
// serves blank ads. Only the members the editor calls.
package com.facebook.ads;

/**
 * Lacks the SDK's constant errors, such as AdError.NO_FILL.
 */
public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

/*
 * Stand-in for the mobile ads service, which is not served here: only the members that the app
 * calls, with no network and no real ads.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}

/*
 * Stand-in for the in-app purchase wrapper, which the registries here do not serve: the outcome of
 * a billing call, 0 for success.
 */
package com.hdik.inapppurchasewrapper.utils;

public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isFailure() {
        return response != 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}

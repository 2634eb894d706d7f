/*
 * Stand-in for the in-app purchase wrapper, which the registries here do not serve. There is no
 * billing service behind it, so it answers unpaid: the inventory holds no purchase and a purchase
 * flow ends in failure. Only a test's own call to setPurchaseSucceedsForTest makes a purchase go
 * through.
 */
package com.hdik.inapppurchasewrapper.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class InAppWrapper {

    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static boolean purchaseSucceeds = false;

    private InAppListener listener;

    public InAppWrapper(Activity activity, InAppListener listener) {
        this.listener = listener;
    }

    /** For tests only: whether the next purchase flows go through. */
    public static void setPurchaseSucceedsForTest(boolean succeeds) {
        purchaseSucceeds = succeeds;
    }

    /** Sets up billing, then queries the inventory, which holds no purchase. */
    public void Init(String base64PublicKey) {
        listener.InAppInvetoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
    }

    public void launchPurchaseFlow(String sku, int requestCode) {
        if (purchaseSucceeds) {
            listener.InAppPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            listener.InAppPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"), null);
        }
    }

    public boolean verifyDeveloperPayload(Purchase purchase) {
        return true;
    }

    public void consumeAsync(Purchase purchase) {
        listener.InAppConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    public void complain(String message) {
        Log.e("InAppWrapper", message);
    }

    /** No purchase screen is ever started, so no result belongs to the wrapper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        listener = null;
    }
}

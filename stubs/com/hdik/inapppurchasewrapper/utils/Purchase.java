/*
 * Stand-in for the in-app purchase wrapper, which the registries here do not serve: one purchased
 * item.
 */
package com.hdik.inapppurchasewrapper.utils;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}

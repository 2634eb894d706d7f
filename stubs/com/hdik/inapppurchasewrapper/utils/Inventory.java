/*
 * Stand-in for the in-app purchase wrapper, which the registries here do not serve: what the user
 * owns. With no billing service behind it, it holds no purchase.
 */
package com.hdik.inapppurchasewrapper.utils;

public class Inventory {

    public Purchase getPurchase(String sku) {
        return null;
    }
}

package com.codename1.g;

/**
 * Stand-in for the framework's PurchaseCallback: the app store's answers to a purchase.
 */
public interface b {

    /** The item was purchased. */
    void a(String sku);

    /** The purchase of the item failed. */
    void a(String sku, String error);
}

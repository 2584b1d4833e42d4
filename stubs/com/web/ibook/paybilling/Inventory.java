package com.web.ibook.paybilling;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the store's billing service (not served here): the items the user owns, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = new HashMap<>(purchases);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}

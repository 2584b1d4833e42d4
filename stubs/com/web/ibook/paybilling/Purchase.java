package com.web.ibook.paybilling;

/**
 * Stand-in for the store's billing service (not served here): one paid, not yet consumed item.
 */
public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String orderId;

    Purchase(String sku, String developerPayload, String orderId) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", orderId=" + orderId + ", payload=" + developerPayload + "}";
    }
}

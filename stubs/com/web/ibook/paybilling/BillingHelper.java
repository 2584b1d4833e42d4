package com.web.ibook.paybilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the store's billing service (not served here). There is no store: setup succeeds,
 * the inventory holds only what was bought and not yet consumed (nothing, outside tests), and a
 * purchase flow ends unpaid ("billing unavailable") through the listener the app passes. All
 * results are posted to the main Looper.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";

    /**
     * Tests only: when true, a purchase flow ends paid (an owned Purchase). Nothing in the app
     * sets it.
     */
    public static boolean sPaid;

    /** Owned, not yet consumed purchases by SKU; shared like the store's account. */
    private static final Map<String, Purchase> owned = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;
    private boolean debugLog;
    private String debugTag = TAG;

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnPurchaseConsumedListener {
        void onPurchaseConsumed(Purchase purchase, BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable, String tag) {
        debugLog = enable;
        debugTag = tag;
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d(debugTag, msg);
        }
    }

    private void checkSetupDone(String operation) throws BillingException {
        if (disposed || !setupDone) {
            throw new BillingException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        main.post(() -> {
            if (disposed) {
                return;
            }
            setupDone = true;
            listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
        });
    }

    public boolean isReady() {
        return setupDone && !disposed;
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnPurchaseFinishedListener listener, final String payload)
            throws BillingException {
        checkSetupDone("launchPurchaseFlow");
        logDebug("Purchase flow for " + sku);
        main.post(() -> {
            if (!sPaid) {
                listener.onPurchaseFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE,
                        "Billing unavailable: no store to pay " + sku), null);
                return;
            }
            Purchase purchase = new Purchase(sku, payload, "TEST." + UUID.randomUUID());
            synchronized (owned) {
                owned.put(sku, purchase);
            }
            listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), purchase);
        });
    }

    /** No store activity is started, so no result is ever this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnPurchaseConsumedListener listener)
            throws BillingException {
        checkSetupDone("consume");
        main.post(() -> {
            boolean wasOwned;
            synchronized (owned) {
                wasOwned = owned.get(purchase.getSku()) == purchase;
                if (wasOwned) {
                    owned.remove(purchase.getSku());
                }
            }
            BillingResult result = wasOwned
                    ? new BillingResult(BillingResult.OK, "Successful consume of sku " + purchase.getSku())
                    : new BillingResult(BillingResult.ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
            if (listener != null) {
                listener.onPurchaseConsumed(purchase, result);
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryListener listener)
            throws BillingException {
        checkSetupDone("queryInventory");
        main.post(() -> {
            Inventory inventory;
            synchronized (owned) {
                inventory = new Inventory(owned);
            }
            listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."),
                    inventory);
        });
    }

    public void dispose() {
        logDebug("Disposing.");
        setupDone = false;
        disposed = true;
    }
}

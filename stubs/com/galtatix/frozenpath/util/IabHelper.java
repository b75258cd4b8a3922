// Stand-in for the in-app billing helper: setup succeeds, the inventory holds only paid purchases not yet
// consumed, and a purchase ends "user cancelled" (-1005), unpaid, unless a test pays for the next one.
// No store is reached.
package com.galtatix.frozenpath.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

    // Test hooks: pay for the next purchase, and the store's prices by SKU (none known by default).
    public static boolean s_nextPurchasePaid = false;
    public static final Map<String, String> s_prices = new HashMap<String, String>();

    private static final Map<String, Purchase> s_owned = new HashMap<String, Purchase>();

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private OnIabPurchaseFinishedListener m_purchaseListener;
    private int m_purchaseRequestCode;
    private Purchase m_pendingPurchase;

    /**
     * The key is ignored, so no purchase signature is ever checked. The real helper verifies each
     * purchase against this key.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    // The stand-in logs nothing.
    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Posts success on the main looper without binding to any billing service. The real helper
     * reports billing unavailable when the service is missing.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        m_handler.post(() -> listener.onIabSetupFinished(new IabResult(0, "Setup successful.")));
    }

    /**
     * Only drops the purchase listener. The real helper also unbinds the service and makes every
     * later call throw IllegalStateException.
     */
    public void dispose() {
        m_purchaseListener = null;
    }

    // Each call finishes on its own, so there is never an operation to end.
    public void flagEndAsync() {
    }

    // Opens the store's purchase screen; its result comes back through handleActivityResult.
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        m_purchaseListener = listener;
        m_purchaseRequestCode = requestCode;
        m_pendingPurchase = new Purchase(sku, extraData);
        activity.startActivityForResult(new Intent("com.galtatix.frozenpath.util.STAND_IN_PURCHASE").putExtra("sku", sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (m_purchaseListener == null || requestCode != m_purchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = m_purchaseListener;
        m_purchaseListener = null;
        // The result intent is never read. The real helper takes the purchase data and signature
        // from it.
        boolean paid = s_nextPurchasePaid && resultCode == Activity.RESULT_OK;
        s_nextPurchasePaid = false;
        if (paid) {
            s_owned.put(m_pendingPurchase.getSku(), m_pendingPurchase);
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), m_pendingPurchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
        }
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    /**
     * Never throws IabAsyncInProgressException, although it declares it. The real helper throws it
     * while another operation is still running.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus, QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
        if (querySkuDetails && moreItemSkus != null) {
            for (String sku : moreItemSkus) {
                if (s_prices.containsKey(sku)) {
                    details.put(sku, new SkuDetails(s_prices.get(sku)));
                }
            }
        }
        Inventory inventory = new Inventory(new HashMap<String, Purchase>(s_owned), details);
        m_handler.post(() -> listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        IabResult result = consume(purchase);
        m_handler.post(() -> listener.onConsumeFinished(purchase, result));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) throws IabAsyncInProgressException {
        List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase purchase : purchases) {
            results.add(consume(purchase));
        }
        m_handler.post(() -> listener.onConsumeMultiFinished(purchases, results));
    }

    private IabResult consume(Purchase purchase) {
        if (s_owned.remove(purchase.getSku()) == null) {
            return new IabResult(8, "Item not owned: " + purchase.getSku());
        }
        return new IabResult(0, "Successful consume of sku " + purchase.getSku());
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }
}

// Stand-in for the in-app billing helper's inventory: the purchases owned and the products' details.
package com.galtatix.frozenpath.util;

import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> m_purchases;
    private final Map<String, SkuDetails> m_skuDetails;

    Inventory(Map<String, Purchase> purchases, Map<String, SkuDetails> skuDetails) {
        m_purchases = purchases;
        m_skuDetails = skuDetails;
    }

    public Purchase getPurchase(String sku) {
        return m_purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return m_skuDetails.get(sku);
    }
}

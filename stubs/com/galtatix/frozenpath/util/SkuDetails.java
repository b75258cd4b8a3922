// Stand-in for the in-app billing helper's product details: the price the store shows.
package com.galtatix.frozenpath.util;

public class SkuDetails {

    private final String m_price;

    SkuDetails(String price) {
        m_price = price;
    }

    public String getPrice() {
        return m_price;
    }
}

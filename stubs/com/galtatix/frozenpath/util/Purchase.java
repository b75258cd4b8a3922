// Stand-in for the in-app billing helper's purchase: the product bought and the payload sent with it.
package com.galtatix.frozenpath.util;

public class Purchase {

    private final String m_sku;
    private final String m_developerPayload;

    Purchase(String sku, String developerPayload) {
        m_sku = sku;
        m_developerPayload = developerPayload;
    }

    public String getSku() {
        return m_sku;
    }

    public String getDeveloperPayload() {
        return m_developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + m_sku;
    }
}

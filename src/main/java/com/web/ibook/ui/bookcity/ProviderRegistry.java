/*
 * Keeps one BaseProvider per item type in a SparseArray: a null provider is rejected with
 * NullDataException, and registering a second provider for a taken type keeps the first one.
 */
package com.web.ibook.ui.bookcity;

import android.util.SparseArray;

public class ProviderRegistry {

    private SparseArray<BaseProvider> providers = new SparseArray<>();

    public void registerProvider(BaseProvider provider) {
        if (provider == null) {
            throw new NullDataException("ItemProvider can not be null");
        }
        int type = provider.getItemType();
        if (providers.get(type) == null) {
            providers.put(type, provider);
        }
    }

    public SparseArray<BaseProvider> getProviders() {
        return providers;
    }

}

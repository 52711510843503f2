package com.calvivio.huiwan.sdk.patch.pay2;

import com.ipaynow.plugin.view.IpaynowLoading;

/** The ipaynow plugin's own loading indicator, handed back to it as the custom one. */
final class LoadingWrapper implements IpaynowLoading {
    private final IpaynowLoading loading;

    LoadingWrapper(IpaynowLoading loading) {
        this.loading = loading;
    }

    @Override
    public void dismiss() {
        // With no plugin indicator, dismiss() does nothing.
        if (loading != null) {
            loading.dismiss();
        }
    }
}

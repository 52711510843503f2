/* Stand-in for ipaynow's loading indicator type. */
package com.ipaynow.plugin.view;

public interface IpaynowLoading {
    void dismiss();
}

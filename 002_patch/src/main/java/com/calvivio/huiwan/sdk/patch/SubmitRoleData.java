/*
 * Constructing an instance reports role data: it logs a marker and passes the context and role to
 * ApiClient.reportRoleInfo.
 */
package com.calvivio.huiwan.sdk.patch;

import android.content.Context;
import android.util.Log;

import com.calvivio.huiwan.sdk.bean.RoleData;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

public class SubmitRoleData {

    public SubmitRoleData(Context context, RoleData roleData) {
        Log.e("huiwanSDK", "=========SubmitRoleData========");
        ApiClient.reportRoleInfo(context, roleData);
    }
}

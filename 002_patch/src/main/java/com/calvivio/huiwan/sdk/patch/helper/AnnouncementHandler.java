/*
 * Handles the server reply to an announcement request. It reads the last entry of a JSON array
 * and, depending on that entry's status field, opens SDKActivity in web mode with the whole reply
 * passed along.
 */
package com.calvivio.huiwan.sdk.patch.helper;

import android.content.Context;
import android.content.Intent;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class AnnouncementHandler implements ResultCallback {
    private final Context context;

    AnnouncementHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void onCallback(boolean status, String msg, String response) {
        if (status) {
            try {
                JSONArray array = new JSONArray(response);
                // Only the last array element decides what is shown. An empty array makes the
                // index -1, so getJSONObject throws; the catch below prints it and nothing opens.
                JSONObject item = array.getJSONObject(array.length() - 1);
                int showMode = item.getInt("status");
                int createTime = item.getInt("id");

                boolean show = false;
                // Status 1 shows the entry only if its id is not already saved, status 2 never
                // shows it, and any other value always shows it.
                if (showMode == 1) {
                    show = !HttpRequestManager.hasSavedId(context, createTime);
                } else if (showMode == 2) {
                    show = false;
                } else {
                    show = true;
                }

                if (show) {
                    Intent intent = new Intent(context, SDKActivity.class);
                    // Required because the activity is started from the application context rather
                    // than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("pager_type", "type_web");
                    intent.putExtra("type2", "announcement");
                    intent.putExtra("json", response);
                    context.getApplicationContext().startActivity(intent);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}

/*
 * Opens the dialer with the phone number shown in a ServiceContactView when its phone row is
 * tapped.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PhoneCallListener implements View.OnClickListener {

    private ServiceContactView view;

    PhoneCallListener(ServiceContactView contactView) {
        view = contactView;
    }

    @Override
    public final void onClick(View v) {
        Context context = view.getContext();

        String phone = view.phoneText.getText().toString().trim();
        // ACTION_DIAL only fills in the trimmed number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK is needed when the view's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}

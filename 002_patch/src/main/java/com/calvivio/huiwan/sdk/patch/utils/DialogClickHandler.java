/*
 * Relays a confirm view's buttons to an AlertDialog click listener, passing the dialog with 0 for
 * the primary button and 1 for the secondary. Only the secondary path dismisses the dialog, after
 * the listener runs. The primary path leaves closing to the listener, and onClose does nothing.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calvivio.huiwan.sdk.patch.view.ConfirmViewListener;

final class DialogClickHandler implements ConfirmViewListener {
   private final DialogInterface.OnClickListener clickListener;
   private final AlertDialog dialog;

   DialogClickHandler(DialogInterface.OnClickListener clickListener, AlertDialog dialog) {
      this.clickListener = clickListener;
      this.dialog = dialog;
   }

   @Override
   public final void onPrimary() {
      if(this.clickListener != null) {
         this.clickListener.onClick(this.dialog, 0);
      }

   }

   @Override
   public final void onSecondary() {
      if(this.clickListener != null) {
         this.clickListener.onClick(this.dialog, 1);
      }

      this.dialog.dismiss();
   }

   @Override
   public final void onClose() {
   }
}

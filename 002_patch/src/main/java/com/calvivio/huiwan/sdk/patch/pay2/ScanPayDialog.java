/*
 * Shows a QR-code payment dialog. buildContent stacks title, price, QR image and tip in a centered
 * column linked by BELOW rules, with a close button at the top right, on a white rounded
 * background. show() creates a fresh AlertDialog each time and makes this view its content.
 * setOnDismissListener, onClick and dismiss therefore need show() first, and the listener must be
 * set again after each show. The close button dismisses with the listener still in place, so the
 * listener runs; dismiss() clears it first, so closing from code does not.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

public final class ScanPayDialog extends BaseView {
    private ImageView closeButton;
    private TextView priceText;
    private TextView titleText;
    private ImageView qrImage;
    private TextView tipText;
    private Dialog dialog;

    public ScanPayDialog(Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    protected final void buildContent(Context context) {
        setBackgroundDrawable(HttpRequestManager.createRoundedDrawable(Color.WHITE,
                getPixelWith720(8)));
        setPadding(0, 0, 0, getPixelWith720(40));

        titleText = new TextView(context);
        // The ids 291, 292 and 3322 exist so the next view's BELOW rule can point at this one, so
        // each must differ from the others.
        titleText.setId(291);

        titleText.setText("扫一扫付款");
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = getPixelWith720(40);
        addView(titleText, titleParams);

        priceText = new TextView(context);
        priceText.setId(292);

        priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(26));
        priceText.setTextColor(0xFFFD5F35);
        priceText.setText("180.00");
        priceText.getPaint().setFakeBoldText(true);
        BitmapDrawable priceDrawable = new BitmapDrawable(ResUtil.getBitmap("price_icon.png"));
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to 18 by
        // 22 in getPixelWith720 units; with empty bounds the icon would not appear.
        priceDrawable.setBounds(0, 0, getPixelWith720(18), getPixelWith720(22));
        priceText.setCompoundDrawables(priceDrawable, null, null, null);
        priceText.setCompoundDrawablePadding(getPixelWith720(3));
        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        priceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        priceParams.addRule(RelativeLayout.BELOW, titleText.getId());
        addView(priceText, priceParams);

        qrImage = new ImageView(context);
        qrImage.setId(3322);

        qrImage.setImageBitmap(ResUtil.getBitmap("qrcode.png"));
        qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // A square whose side is 40 percent of screenWidth, e.g. 432 px when it is 1080.
        RelativeLayout.LayoutParams qrParams = new RelativeLayout.LayoutParams(
                (int) (screenWidth * 0.4f), (int) (screenWidth * 0.4f));
        qrParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qrParams.addRule(RelativeLayout.BELOW, priceText.getId());
        addView(qrImage, qrParams);

        closeButton = new ImageView(context);
        closeButton.setImageBitmap(ResUtil.getBitmap("close.png"));
        // A padding of 25 on each side of the 80 box leaves 30 for the image, so the touch area is
        // larger than the icon. With no BELOW rule, the button sits at the top right beside the
        // title.
        closeButton.setPadding(getPixelWith720(25), getPixelWith720(25), getPixelWith720(25),
                getPixelWith720(25));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                getPixelWith720(80), getPixelWith720(80));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(closeButton, closeParams);

        tipText = new TextView(context);
        tipText.setTextColor(0xFF000000);
        tipText.setText(Html.fromHtml("打开支付宝<br>扫一扫继续付款"));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        BitmapDrawable tipDrawable = new BitmapDrawable(ResUtil.getBitmap("scan.png"));
        // Bounds of 67 by 60 are set for the same reason as the price icon's.
        tipDrawable.setBounds(0, 0, getPixelWith720(67), getPixelWith720(60));
        tipText.setCompoundDrawables(tipDrawable, null, null, null);
        tipText.setCompoundDrawablePadding(getPixelWith720(10));
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipParams.addRule(RelativeLayout.BELOW, qrImage.getId());
        addView(tipText, tipParams);
    }

    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public final void setQrCode(Bitmap qrCode) {
        qrImage.setImageBitmap(qrCode);
    }

    public final void setPriceText(String price) {
        priceText.setText(price);
    }

    @Override
    protected final void applyStyle(Context context) {
        // 无需额外初始化
    }

    /**
     * Only the close button has this listener, and it dismisses with the dismiss listener still
     * attached, so that listener runs for a close by the user.
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public final void setTipText(String html) {
        tipText.setText(Html.fromHtml(html));
    }

    public final void dismiss() {
        // Removing the listener first means a close from code does not run the callback that a
        // user close does.
        dialog.setOnDismissListener(null);
        dialog.dismiss();
    }

    public final void show() {
        dialog = new AlertDialog.Builder(getContext()).create();
        // The back key cancels the dialog, which also dismisses it and runs the listener; touches
        // outside it do nothing.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Window features have to be requested before show() adds the dialog's content, otherwise
        // Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // Integer division runs first: a width of 1080 gives 1080 / 5 * 3 = 648, and 1083 also
        // gives 648 because 1083 / 5 is 216.
        dialog.setContentView(this, new RelativeLayout.LayoutParams(
                screenWidth / 5 * 3, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
}

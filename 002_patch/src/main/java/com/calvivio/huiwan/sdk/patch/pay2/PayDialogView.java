/*
 * Builds a payment panel in code and keeps it in step with its host PaymentPage. buildContent
 * creates the rows from top to bottom: the title with the price and a discount badge, a divider,
 * the pay-way label and row, a coupon row hidden by default, the amount with a savings badge, a
 * scan-to-pay link and the pay button. It chains them with BELOW rules on fixed view ids. bindData
 * writes the product and pay-way data, while refresh reads the voucher state and remaining amount
 * back from the host on each call. Both write into views made by buildContent, so they must not
 * run before it. Clicks are debounced and forwarded to the host.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.utils.StringUtils;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

import java.math.BigDecimal;

public final class PayDialogView extends BaseView
{
	private TextView discountText;
	private TextView priceText;
	private TextView title;
	private TextView payTypeLabel;
	private RelativeLayout otherPayRow;
	private ImageView otherPayIcon;
	private TextView otherPayDesc;
	private TextView otherPayText;
	private View otherPayDivider;
	private RelativeLayout couponRow;
	private ImageView couponIcon;
	private TextView couponLabel;
	private TextView couponAmount;
	private ImageView redPoint;
	private ImageView arrowIcon;
	private View couponDivider;
	private TextView saveMoneyText;
	private TextView payAmount;
	private TextView qrPayText;
	private Button payButton;
	/**
	 * The page that owns the payment state: refresh reads vouchers and amounts from it, and
	 * onClick hands every action to it.
	 */
	private PaymentPage host;
	/**
	 * Time in ms of the last accepted click or of the last markClickTime call. onClick drops any
	 * click that comes within 500 ms of it.
	 */
	private long lastClickTime;
	/**
	 * Pay-way code from bindData. It names the row icon file, and refresh uses it to pick the
	 * amount suffix and to decide whether the scan-to-pay link shows.
	 */
	private String payType;
	
	public PayDialogView(Context context, PaymentPage pw)
	{
		super(context);
		this.host = pw;
	}
	
	/**
	 * Strikes through the original price while refresh finds a saving.
	 */
	private void setStrikePrice(boolean b)
	{
		// Turning the strike off also replaces any other paint flags with anti-aliasing alone.
		priceText.getPaint().setFlags(b ? Paint.STRIKE_THRU_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 4 is View.INVISIBLE, so a hidden red point still keeps its space in the coupon row.
	 */
	private void setRedPointVisible(boolean b)
	{
		redPoint.setVisibility(b ? 0 : 4);
	}
	
	/**
	 * This view is the listener for all four parts, and onClick tells them apart by identity, so a
	 * new clickable view also needs its own branch there.
	 */
	@Override
	protected final void bindListeners()
	{
		payButton.setOnClickListener(this);
		otherPayRow.setOnClickListener(this);
		couponRow.setOnClickListener(this);
		qrPayText.setOnClickListener(this);
	}
	
	@Override
	public final void buildContent(Context context)
	{
		// padding is reused as the side inset of most rows so that their edges line up.
		int padding = getPixelWith720(20);
		setPadding(padding,padding,padding,getPixelWith1080(15));
		setBackgroundColor(Color.WHITE);
		discountText = new TextView(getContext());
		// Several of these fixed ids are anchors for later LEFT_OF and BELOW rules, so an id
		// changed here must also be changed in the rules that name it.
		discountText.setId(16777200);
		discountText.setTextColor(0xfffafeff);
		discountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith720(21));
		discountText.setGravity(Gravity.CENTER);
		discountText.setBackgroundDrawable(ResUtil.getImageDrawable("pay_discount_sign.png"));
		LinearLayout.LayoutParams discountParams = new LinearLayout.LayoutParams(getPixelWith720(76),getPixelWith720(35));
		priceText = new TextView(context);
		priceText.setId(4081);
		priceText.setTextColor(0xff333333);
		priceText.setGravity(Gravity.CENTER_VERTICAL);
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith1080(40));
		LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,getPixelWith720(80));
		priceParams.rightMargin = getPixelWith720(10);
		LinearLayout priceLayout = new LinearLayout(context);
		priceLayout.setId(16777199);
		priceLayout.setOrientation(LinearLayout.HORIZONTAL);
		priceLayout.setGravity(Gravity.CENTER_VERTICAL);
		priceLayout.addView(priceText,priceParams);
		// priceText is added before discountText, so the badge sits to the right of the price.
		priceLayout.addView(discountText,discountParams);
		RelativeLayout.LayoutParams priceRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		priceRowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		priceRowParams.rightMargin = padding;
		addView(priceLayout,priceRowParams);
		title = new TextView(context);
		title.setId(16777201);
		// One line with an end ellipsis, so a long title is cut short instead of growing into the
		// price row.
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setTextColor(0xff333333);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith1080(40));
		title.setPadding(padding,0,0,0);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getPixelWith720(80));
		// The title is placed left of priceLayout, the row that holds the price and the discount.
		titleParams.addRule(RelativeLayout.LEFT_OF,priceLayout.getId());
		// The 40 margin keeps a gap between the end of the title and the price row.
		titleParams.rightMargin = getPixelWith720(40);
		addView(title,titleParams);
		View mainDivider = new View(context);
		mainDivider.setId(16777202);
		mainDivider.setBackgroundColor(0xffa4a4a4);
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getPixelWith720(1));
		// 16777201 is the title's id, so the divider follows the title. The rows below chain the
		// same way: the label below the divider, the pay-way row below the label, and the coupon
		// row below the pay-way row.
		dividerParams.addRule(RelativeLayout.BELOW,16777201);
		dividerParams.leftMargin = padding;
		dividerParams.rightMargin = padding;
		addView(mainDivider,dividerParams);
		payTypeLabel = new TextView(context);
		payTypeLabel.setId(16777203);
		payTypeLabel.setText("支付方式");
		// Bottom gravity in an 80-high box puts the label text right above the pay-way row.
		payTypeLabel.setGravity(Gravity.BOTTOM);
		payTypeLabel.setTextColor(0xffacacac);
		payTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith720(28));
		RelativeLayout.LayoutParams payTypeLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,getPixelWith720(80));
		payTypeLabelParams.addRule(RelativeLayout.BELOW,16777202);
		payTypeLabelParams.leftMargin = padding;
		addView(payTypeLabel,payTypeLabelParams);
		otherPayRow = new RelativeLayout(context);
		otherPayRow.setId(16777204);
		otherPayRow.setPadding(padding,0,padding,0);
		RelativeLayout.LayoutParams otherPayRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getPixelWith720(100));
		otherPayRowParams.addRule(RelativeLayout.BELOW,16777203);
		addView(otherPayRow,otherPayRowParams);
		otherPayIcon = new ImageView(context);
		otherPayIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(getPixelWith720(50),getPixelWith720(50));
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		otherPayRow.addView(otherPayIcon,iconParams);
		otherPayDesc = new TextView(context);
		otherPayDesc.setTextColor(0xff333333);
		otherPayDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith720(26));
		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A 70 left margin clears the 50-wide icon and leaves a gap of 20 before the text.
		descParams.leftMargin = getPixelWith720(70);
		descParams.addRule(RelativeLayout.CENTER_VERTICAL);
		otherPayRow.addView(otherPayDesc,descParams);
		otherPayText = new TextView(context);
		// Html.fromHtml turns each &nbsp; into a non-breaking space that sits between the text and
		// the arrow; plain setText would show the entity literally.
		otherPayText.setText(Html.fromHtml("其他方式&nbsp;&nbsp;"));
		otherPayText.setTextColor(0xffacacac);
		otherPayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith720(26));
		BitmapDrawable d = new BitmapDrawable(ResUtil.getBitmap("arrow_right.png"));
		// setCompoundDrawables draws a drawable at its current bounds, so without this call the
		// arrow would have zero size.
		d.setBounds(0, 0, getPixelWith720(15), getPixelWith720(28));
		otherPayText.setCompoundDrawables(null, null, d, null);
		otherPayText.setGravity(Gravity.CENTER);
		otherPayText.setIncludeFontPadding(false);
		RelativeLayout.LayoutParams otherPayTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		otherPayTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		otherPayTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		otherPayRow.addView(otherPayText,otherPayTextParams);
		otherPayDivider = new View(context);
		otherPayDivider.setBackgroundColor(0xffa4a4a4);
		RelativeLayout.LayoutParams otherPayDividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getPixelWith720(1));
		// Each row draws its own divider, pinned to the row's bottom edge.
		otherPayDividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		otherPayRow.addView(otherPayDivider,otherPayDividerParams);
		couponRow = new RelativeLayout(context);
		couponRow.setId(16777205);
		// Stays hidden until refresh finds that the host has vouchers.
		couponRow.setVisibility(View.GONE);
		couponRow.setPadding(padding,0,padding,0);
		RelativeLayout.LayoutParams couponRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getPixelWith720(100));
		couponRowParams.addRule(RelativeLayout.BELOW,16777204);
		addView(couponRow,couponRowParams);
		couponIcon = new ImageView(context);
		couponIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		couponIcon.setImageBitmap(ResUtil.getBitmap("coupon.png"));
		// A fresh params object is made rather than reusing the one now attached to otherPayIcon,
		// which would make the two icons share and change one object.
		iconParams = new RelativeLayout.LayoutParams(getPixelWith720(50),getPixelWith720(50));
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		couponRow.addView(couponIcon,iconParams);
		couponLabel = new TextView(context);
		couponLabel.setText("现金券");
		couponLabel.setTextColor(0xff333333);
		couponLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith720(26));
		descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		descParams.leftMargin = getPixelWith720(70);
		descParams.addRule(RelativeLayout.CENTER_VERTICAL);
		couponRow.addView(couponLabel,descParams);
		couponAmount = new TextView(context);
		couponAmount.setTextColor(0xff333333);
		couponAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith720(28));
		RelativeLayout.LayoutParams couponAmountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The amount ends 25 from the right edge, clear of the 15-wide arrow. The red point at
		// margin 30 falls in the same place, but refresh shows the point only while this text is
		// empty.
		couponAmountParams.rightMargin = getPixelWith720(25);
		couponAmountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		couponAmountParams.addRule(RelativeLayout.CENTER_VERTICAL);
		couponRow.addView(couponAmount,couponAmountParams);
		redPoint = new ImageView(context);
		redPoint.setScaleType(ImageView.ScaleType.FIT_XY);
		redPoint.setImageBitmap(ResUtil.getBitmap("red_point.png"));
		RelativeLayout.LayoutParams redPointParams = new RelativeLayout.LayoutParams(getPixelWith720(15),getPixelWith720(15));
		redPointParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		redPointParams.rightMargin = getPixelWith720(30);
		redPointParams.addRule(RelativeLayout.CENTER_VERTICAL);
		couponRow.addView(redPoint,redPointParams);
		arrowIcon = new ImageView(context);
		arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		arrowIcon.setImageBitmap(ResUtil.getBitmap("arrow_right.png"));
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(getPixelWith720(15),getPixelWith720(28));
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		couponRow.addView(arrowIcon,arrowParams);
		couponDivider = new View(context);
		couponDivider.setBackgroundColor(0xffa4a4a4);
		RelativeLayout.LayoutParams couponDividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getPixelWith720(1));
		couponDividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		couponRow.addView(couponDivider,couponDividerParams);
		//选择优惠券的条目结束
		LinearLayout amountRow = new LinearLayout(context);
		amountRow.setOrientation(LinearLayout.HORIZONTAL);
		amountRow.setGravity(Gravity.CENTER_VERTICAL);
		// amountRow is the right side of the band under the coupon row, and qrPayText takes the
		// left side of that same band.
		RelativeLayout.LayoutParams amountRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		amountRowParams.rightMargin = padding;
		amountRowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		amountRowParams.addRule(RelativeLayout.BELOW,16777205);
		saveMoneyText = new TextView(context);
		saveMoneyText.setId(15803205);
		saveMoneyText.setPadding(0,0,getPixelWith720(5),0);
		saveMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith720(21));
		saveMoneyText.setTextColor(0xfffafeff);
		saveMoneyText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		saveMoneyText.setBackgroundDrawable(ResUtil.getImageDrawable("save_money.png"));
		// Stays hidden until refresh finds a saving.
		saveMoneyText.setVisibility(View.GONE);
		LinearLayout.LayoutParams saveMoneyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,getPixelWith720(35));
		saveMoneyParams.leftMargin = getPixelWith720(10);
		// This replaces the padding set a few lines above.
		saveMoneyText.setPadding(getPixelWith720(26),0,getPixelWith720(3),0);
		payAmount = new TextView(context);
		payAmount.setId(16777206);
		payAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith720(28));
		payAmount.setTextColor(0xff24832e);
		payAmount.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams payAmountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,getPixelWith720(100));
		amountRow.addView(payAmount,payAmountParams);
		// payAmount is added first, so the savings badge sits to the right of the amount.
		amountRow.addView(saveMoneyText,saveMoneyParams);
		addView(amountRow,amountRowParams);
		qrPayText = new TextView(context);
		qrPayText.setTextColor(0xffacacac);
		qrPayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith720(26));
		qrPayText.setText(Html.fromHtml("扫码支付"));
		qrPayText.setIncludeFontPadding(false);
		BitmapDrawable drawable = new BitmapDrawable(ResUtil.getBitmap("qrcode.png"));
		// The bounds are set for the same reason as the arrow's above.
		drawable.setBounds(0, 0, getPixelWith720(32), getPixelWith720(31));
		qrPayText.setCompoundDrawablePadding(getPixelWith720(5));
		qrPayText.setCompoundDrawables(drawable, null, null, null);
		qrPayText.setPadding(padding,0,padding,0);
		qrPayText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams qrPayTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,getPixelWith720(100));
		qrPayTextParams.addRule(RelativeLayout.BELOW,16777205);
		qrPayTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(qrPayText,qrPayTextParams);
		payButton = new Button(context);
		payButton.setText("立即支付");
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith720(32));
		payButton.setTextColor(0xff2f2a00);
		StateListDrawable bg = new StateListDrawable();
		// A StateListDrawable uses the first state that matches. The empty state set matches every
		// state, so it must come after the pressed one or the pressed color would never show. The
		// two drawables differ only in color.
		bg.addState(new int[]{android.R.attr.state_pressed},HttpRequestManager.createCustomDrawable(0,0,0xfff0bd15,getPixelWith1080(15),getPixelWith720(500),getPixelWith1080(120)));
		bg.addState(new int[]{},HttpRequestManager.createCustomDrawable(0,0,0xffffc60b,getPixelWith1080(15),getPixelWith720(500),getPixelWith1080(120)));
		payButton.setBackgroundDrawable(bg);
		payButton.setGravity(Gravity.CENTER);
		// The button's size matches the 500 by 120 passed to both background drawables.
		RelativeLayout.LayoutParams payButtonParams = new RelativeLayout.LayoutParams(getPixelWith720(500),getPixelWith1080(120));
		payButtonParams.addRule(RelativeLayout.BELOW,16777205);
		payButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The 100 top margin clears the 100-high band that amountRow and qrPayText share, since
		// both are also placed below the coupon row.
		payButtonParams.topMargin = getPixelWith720(100);
		addView(payButton,payButtonParams);
	}
	
	/**
	 * Writes the product data. amount uses Java's double-to-string form, so 6 shows as "6.0元".
	 * name is parsed as HTML.
	 */
	public final void bindData(String title,double amount,double zhekou,String name,String payType)
	{
		this.title.setText(title);
		priceText.setText(amount + "元");
		discountText.setText(zhekou + "折");
		// A zhekou of 10 or more hides the badge: 8.5 shows "8.5折", while 10.0 shows no badge.
		discountText.setVisibility(zhekou >= 10 ? View.GONE : View.VISIBLE);
		this.payType = payType;
		otherPayDesc.setText(Html.fromHtml(name));
		// The icon file is named after the pay-way code, so "zfb" loads zfb.png.
		otherPayIcon.setImageBitmap(ResUtil.getBitmap(this.payType + ".png"));
	}
	
	/**
	 * Reads the voucher state and the amounts from the host on each call, so the panel shows
	 * whatever the host holds at that moment.
	 */
	public final void refresh()
	{
		if (host.hasVouchers())
		{
			couponRow.setVisibility(View.VISIBLE);
			// If there are vouchers but none is chosen, the red point shows and the amount text is
			// cleared. Once a voucher is chosen, its amount replaces the point.
			if (host.hasVoucher())
			{
				setRedPointVisible(false);
				couponAmount.setText(host.getVoucher().amount + "元");
			}
			else
			{
				setRedPointVisible(true);
				couponAmount.setText("");
			}
		}
		else
			couponRow.setVisibility(View.GONE);
		// The remaining amount is rounded half up to 2 places. new BigDecimal(double) takes the
		// exact binary value, so 7.456 becomes 7.46, but 1.005, stored just below 1.005, becomes
		// 1.0.
		double actual = new BigDecimal(host.getRemainingAmount()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		// Example: an amount of 10 with 7.46 remaining shows "省" plus the formatted 2.54 and
		// strikes through the original price. A remaining amount equal to the original shows no
		// saving.
		if (actual < host.getAmount())
		{
			saveMoneyText.setVisibility(View.VISIBLE);
			saveMoneyText.setText("省" + StringUtils.formatAmount(new BigDecimal(host.getAmount() - actual).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()) + "元");
			setStrikePrice(true);
		}
		else
		{
			saveMoneyText.setVisibility(View.GONE);
			setStrikePrice(false);
		}
		// The ywpay code shows the amount in Y币, and every other code shows it in 元.
		if ("ywpay".equals(payType))
			payAmount.setText(StringUtils.formatAmount(new BigDecimal(actual).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()) + "Y币");
		else
			payAmount.setText(StringUtils.formatAmount(new BigDecimal(actual).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()) + "元");
		// The scan-to-pay link shows only for these two codes and only while something remains to
		// pay. When the link is INVISIBLE it keeps its space and takes no clicks.
		if ("wxzf".equals(payType) || "zfb".equals(payType))
		{
			if (host.getRemainingAmount() > 0)
				qrPayText.setVisibility(View.VISIBLE);
			else
				qrPayText.setVisibility(View.INVISIBLE);
		}
		else
			qrPayText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Left empty: all styles are set inline in buildContent.
	 */
	@Override
	protected final void applyStyle(Context context)
	{
		
	}
	
	/**
	 * Calling this makes onClick drop any click in the next 500 ms.
	 */
	public final void markClickTime()
	{
		lastClickTime = System.currentTimeMillis();
	}
	
	@Override
	public final void onClick(View v)
	{
		// Example: a click 300 ms after the last accepted one gives 300 < 500 and is dropped. A
		// dropped click does not update lastClickTime, so the window is measured from the last
		// accepted click.
		if (System.currentTimeMillis() - lastClickTime < 500)
			return;
		lastClickTime = System.currentTimeMillis();
		if (v == couponRow)
		{
			// If the host has no vouchers, a tap here opens the pay-way list instead.
			if (host.hasVouchers())
				host.showVouchers();
			else
				host.showPayWays();
		}
		else if (v == payButton)
		{
			// While a payment is in progress, the pay button does nothing.
			if (!host.isPayInProgress())
				host.selectMatchingWay();
		}
		else if (v == qrPayText)
		{
			if (!host.isPayInProgress())
			{
				// If the current way is "wxzf" it switches to "wxqrzf"; any other code switches to
				// "zfbqr".
				if ("wxzf".equals(host.getPayWayCode()))
					host.onPayWayChange("wxqrzf");
				else
					host.onPayWayChange("zfbqr");
			}
		}
		else if (v == otherPayRow)
			host.showPayWays();
	}
	
	
}

/*
 * Builds the twelve keys of the portrait keypad as TextViews for the three-column GridView owned
 * by CompactKeypadPanel. Positions 0–8 show digits 1–9, and positions 9–11 show delete, 0 and
 * confirm. Each key gets a two-state background whose colours depend on its position.
 * CompactKeypadClickListener handles taps and uses the same position numbering.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

final class CompactKeypadAdapter extends BaseAdapter {
    private CompactKeypadPanel host;
    CompactKeypadAdapter(CompactKeypadPanel host) {
        this.host = host;
    }
    
    @Override
    public int getCount() {
        // Fixed at twelve, so the three-column grid forms four rows. Items carry no data, so
        // getItem and getItemId return placeholders.
        return 12;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as the confirm key's pressed colour. Case 11 never reassigns it, so the confirm
        // key's pressed border keeps this value and matches its pressed fill.
        int pressedStroke = 0xff208cde;
            // A new TextView is built on every call and convertView is ignored, so each key's
            // text, size and colours are set from scratch.
            TextView textView = new TextView(host.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xff666666);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.scaleBy720(host.getContext(), 30));
            textView.setLayoutParams(new AbsListView.LayoutParams(SdkHelper.scaleBy720(host.getContext(), 202), SdkHelper.scaleBy720(host.getContext(), 97)));

            // White is the default resting fill; only the delete and confirm keys replace it.
            int normalFill = 0xffffffff;
            int pressedFill;
            int normalStroke;
            // Positions 9, 10 and 11 are the delete, zero and confirm keys
            switch (position) {
                case 9:
                    normalFill = 0xfff5f5f5;
                    textView.setText("删除");
                    pressedFill = 0xfff5f5f5;
                    pressedStroke = 0xff9c9c9c;
                    normalStroke = 0xff9c9c9c;
                    break;
                case 10:
                    textView.setText("0");
                    pressedFill = 0xfff5f5f5;
                    pressedStroke = 0xff9c9c9c;
                    normalStroke = 0xff9c9c9c;
                    break;
                case 11:
                    textView.setText("确定");
                    textView.setTextColor(0xffffffff);
                    normalFill = 0xff2099de;
                    normalStroke = 0xff2099de;
                    pressedFill = 0xff208cde;
                    break;
                default:
                    // Digit keys: position 0 shows "1", position 4 shows "5" and position 8 shows
                    // "9".
                    textView.setText(String.valueOf(position + 1));
                    pressedFill = 0xfff5f5f5;
                    pressedStroke = 0xff9c9c9c;
                    normalStroke = 0xff9c9c9c;
                    break;
            }
            // Both backgrounds use the same scaled stroke width of 1. The StateListDrawable is
            // checked in insertion order, so the pressed entry must be added before the
            // empty-state fallback, or the pressed look would never appear.
            Drawable pressedDrawable = HttpRequestManager.createBorderedDrawable(pressedFill, 0, SdkHelper.scaleBy720(host.getContext(), 1), pressedStroke);
            Drawable normalDrawable = HttpRequestManager.createBorderedDrawable(normalFill, 0, SdkHelper.scaleBy720(host.getContext(), 1), normalStroke);
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
            stateDrawable.addState(new int[] {}, normalDrawable);
            textView.setBackgroundDrawable(stateDrawable);

        return textView;
    }
}

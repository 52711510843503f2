package com.calvivio.huiwan.sdk.patch.utils;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;

/** Text helpers. */
public final class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** True for a non-empty run of digits. */
    public static boolean isNumeric(CharSequence text) {
        // isDigitsOnly is true for empty text, so the emptiness test is needed to reject it.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /** A guest account's name starts with 游客. */
    public static boolean isGuestAccount(String name) {
        return name != null && name.startsWith("游客");
    }

    /** A name of 2 to 6 Chinese characters. */
    public static boolean isChineseName(String name) {
        // The range covers the basic CJK unified ideographs only.
        return name != null && name.matches("[\\u4e00-\\u9fa5]{2,6}");
    }

    /** An amount without trailing zeros: 6.0 gives "6", 5.50 gives "5.5". */
    public static String formatAmount(double amount) {
        // Going through String.valueOf avoids the binary expansion that new BigDecimal(double)
        // would give, so 0.1 stays "0.1". toPlainString keeps 1e10 as digits.
        return new BigDecimal(String.valueOf(amount)).stripTrailingZeros().toPlainString();
    }

    /** How long from now (or from start, if later) until end: in days, else hours, else minutes. */
    public static String formatTimeLeft(long startMs, long endMs) {
        // Minutes are truncated: for example, 150 minutes gives 2 hours and 2 days 5 hours gives 2
        // days. An end already past gives 0 minutes.
        long minutes = Math.max(0, endMs - Math.max(startMs, System.currentTimeMillis())) / 60000;
        if (minutes >= 24 * 60) {
            return minutes / (24 * 60) + "天";
        }
        return minutes >= 60 ? minutes / 60 + "小时" : minutes + "分钟";
    }

    /** Reads a whole stream as UTF-8 text. */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed here even when reading fails, so callers must not reuse it.
            in.close();
        }
        return out.toString("UTF-8");
    }

    /** URL-decodes UTF-8 text. */
    public static String decode(String text) {
        try {
            // URLDecoder turns '+' into a space and throws IllegalArgumentException on a malformed
            // % escape.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the first occurrence of token in text with the image asset at w x h, clickable
     * through span. The text is returned unchanged when the token is absent.
     */
    public static SpannableStringBuilder replaceWithImageSpan(TextView view, CharSequence text, String token,
            String asset, int w, int h, ClickableSpan span) {
        // A SpannableStringBuilder is changed in place and returned; any other text is copied
        // first.
        SpannableStringBuilder builder = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text : new SpannableStringBuilder(text);
        int start = builder.toString().indexOf(token);
        Bitmap bitmap = ResUtil.getBitmap(asset);
        // The text also comes back unchanged when the asset can't be loaded.
        if (start < 0 || bitmap == null) {
            return builder;
        }
        int end = start + token.length();
        builder.setSpan(new ImageSpan(view.getContext(), Bitmap.createScaledBitmap(bitmap, w, h, true)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the same range, so the image itself is the clickable area.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}

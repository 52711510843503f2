/*
 * Contract shared by MultiFormatWriter and QRCodeWriter: encode contents in a format at a
 * requested size, and report failures as this package's WriterException.
 */
package com.calvivio.huiwan.sdk.patch.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public interface Writer {

    BitMatrix encode(String contents,
                     BarcodeFormat format,
                     int width, int height,
                     Map hints) throws WriterException;

}

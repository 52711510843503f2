/*
 * Dispatches encoding by barcode format. QR_CODE goes to a new QRCodeWriter.
 */
package com.calvivio.huiwan.sdk.patch.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public final class MultiFormatWriter implements Writer {

	@Override
    public final BitMatrix encode(String contents, BarcodeFormat format,
                               int width, int height, Map hints) throws WriterException {
        // QR_CODE is the only case; every other format falls out of the switch and reaches the
        // IllegalArgumentException.
        switch (format) {
	        case QR_CODE:        
	            return new QRCodeWriter().encode(contents, format, width, height, hints);
        }
        throw new IllegalArgumentException("No encoder available for format " + format);
    }

	
}

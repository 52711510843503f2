/*
 * Turns a string into a QR code image. encode checks the arguments, reads the error-correction
 * level and the margin from hints, and runs the zxing Encoder. renderQrMatrix then scales and
 * centres the module matrix in a BitMatrix at least as large as requested.
 */
package com.calvivio.huiwan.sdk.patch.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QRCodeWriter implements Writer {

    /**
     * Scales each module by the largest whole factor that fits the matrix plus its quiet zone,
     * then centres it. Example: a 21x21 matrix with quietZone 4 gives qrWidth 29. A 200x200
     * request then gives multiple 6, topPadding = (200 - 126) / 2 = 37, and modules drawn from 37
     * to 163.
     */
    private static BitMatrix renderQrMatrix(QRCode qrCode, int width, int height, int quiteZone) {
        ByteMatrix matrix = qrCode.getMatrix();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int qrWidth = matrixWidth + (quiteZone << 1);
        int qrHeight = matrixHeight + (quiteZone << 1);
        // Requests smaller than the code, including 0, are raised to its natural size, which gives
        // a multiple of 1.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);

        // topPadding is used as the x offset and leftPadding as the y offset. The quiet zone
        // itself is never drawn; it only shapes the size and is covered by this padding.
        int topPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int leftPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = leftPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = topPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

	@Override
	public final BitMatrix encode(String contents, BarcodeFormat format, int width,
			int height, Map hints) throws WriterException {
		 if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // Only negative sizes are rejected; zero is allowed and leads to the minimum size above.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "" + height);
        }

        // Defaults are level L and a margin of 4 modules. Hint values go through toString, so
        // either ErrorCorrectionLevel.H or "H" works, and either 2 or "2" works. An unknown level
        // name or a non-numeric margin throws.
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
        }
        QRCode qrCode;
        try {
            // The hints are passed to the zxing Encoder as well. Its checked exception is wrapped
            // in this package's WriterException, so callers deal with one type.
            qrCode = Encoder.encode(contents, errorCorrectionLevel, hints);
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e);
        }
        return renderQrMatrix(qrCode, width, height, quietZone);
	}

}

package com.calvivio.huiwan.sdk.patch.qrcode;

import java.util.Map;

public interface Writer {

    BitMatrix encode(String contents,
                     BarcodeFormat format,
                     int width, int height,
                     Map hints) throws WriterException;

}

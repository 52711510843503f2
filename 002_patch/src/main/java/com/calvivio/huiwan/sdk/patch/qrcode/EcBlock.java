/*
 * Immutable pair: the number of blocks of one kind, and the number of data codewords in each of
 * those blocks.
 */
package com.calvivio.huiwan.sdk.patch.qrcode;

public final class EcBlock {

    private final int count;
    private final int dataCodewords;

    EcBlock(int count, int dataCodewords) {
        this.count = count;
        this.dataCodewords = dataCodewords;
    }

    public final int getCount() {
        return count;
    }

    public final int getDataCodewords() {
        return dataCodewords;
    }
}

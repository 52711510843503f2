/*
 * Groups the block kinds that share one count of error-correction codewords per block. It derives
 * the total number of blocks and the total number of EC codewords from them. The varargs array is
 * stored and returned without copying.
 */
package com.calvivio.huiwan.sdk.patch.qrcode;

public final class EcBlocks {

    private final int ecCodewordsPerBlock;
    private final EcBlock[] ecBlocks;

    EcBlocks(int ecCodewordsPerBlock, EcBlock... ecBlocks) {
        this.ecCodewordsPerBlock = ecCodewordsPerBlock;
        this.ecBlocks = ecBlocks;
    }

    public final int getEcCodewordsPerBlock() {
        return ecCodewordsPerBlock;
    }

    /**
     * Sums the counts of all kinds; for example, blocks (2, 15) and (2, 16) give 4.
     */
    public final int getNumBlocks() {
        int total = 0;
        EcBlock[] ecBlocks = this.ecBlocks;
        for (int i = 0, length = ecBlocks.length; i < length; i++) {
			EcBlock ecBlock = ecBlocks[i];
            total += ecBlock.getCount();
        }
        return total;
    }

    /**
     * With 18 EC codewords per block and 4 blocks, this returns 72.
     */
    public final int getTotalEcCodewords() {
        return ecCodewordsPerBlock * getNumBlocks();
    }

    public final EcBlock[] getEcBlockArray() {
        return ecBlocks;
    }
}

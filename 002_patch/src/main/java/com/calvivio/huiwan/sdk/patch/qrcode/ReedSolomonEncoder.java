/*
 * Computes Reed-Solomon parity over a Galois field. It builds generator polynomials on demand and
 * caches them, then writes the remainder of the shifted data, divided by the generator, into the
 * tail of the caller's array.
 */
package com.calvivio.huiwan.sdk.patch.qrcode;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {

    private final GaloisField galoisField;
    /**
     * Entry d is the generator of degree d. Entry 0 is the constant 1, so the list is never empty.
     */
    private final List generators;

    public ReedSolomonEncoder(GaloisField galoisField) {
        this.galoisField = galoisField;
        generators = new ArrayList();
        generators.add(new GaloisPoly(galoisField, new int[]{1}));
    }

    /**
     * Extends the cache up to the requested degree. Each new entry is the previous one multiplied
     * by {1, exp(d - 1 + generator base)}, so later calls reuse every degree already built.
     */
    private GaloisPoly getGenerator(int degree) {
        if (degree >= generators.size()) {
            GaloisPoly last = (GaloisPoly) generators.get(generators.size() - 1);
            for (int d = generators.size(); d <= degree; d++) {
                GaloisPoly next = last.multiply(new GaloisPoly(
                        galoisField, new int[]{1, galoisField.exp(d - 1 + galoisField.getGeneratorBase())}));
                generators.add(next);
                last = next;
            }
        }
        return (GaloisPoly) generators.get(degree);
    }

    /**
     * The array must hold the data followed by ecBytes slots, and it is overwritten in place. For
     * example, length 26 with ecBytes 7 gives 19 data words and parity in indexes 19 to 25.
     */
    public final void encode(int[] toEncode, int ecBytes) {
        if (ecBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int dataBytes = toEncode.length - ecBytes;
        // ecBytes equal to or greater than the array length leaves no data and is rejected.
        if (dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        GaloisPoly generator = getGenerator(ecBytes);
        int[] infoCoefficients = new int[dataBytes];
		System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
        GaloisPoly info = new GaloisPoly(galoisField, infoCoefficients);
        info = info.multiplyByMonomial(ecBytes, 1);
        GaloisPoly remainder = info.divide(generator)[1];
        int[] coefficients = remainder.getCoefficients();
        // If the remainder is shorter than ecBytes, the gap is zero-filled first. For example, 5
        // coefficients with ecBytes 7 write zeros at indexes 19 and 20, then the coefficients at
        // 21 to 25.
        int numZeroCoefficients = ecBytes - coefficients.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            toEncode[dataBytes + i] = 0;
        }
        System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
    }
}

/*
 * One step of WaveView's animation loop. Each run advances both wave phases by speed and rebuilds
 * the back path, plus the front path when the second wave is on, as closed sine shapes sampled
 * every 20 pixels. It then invalidates the view and reposts itself so frames start about every 16
 * ms. The paths and phases belong to the WaveView and are edited while holding its lock.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

final class WaveTicker implements Runnable {

    private WaveView wave;

    WaveTicker(WaveView wave) {
        this.wave = wave;
    }

    @Override
    public void run() {
        synchronized(wave) {
            long start = System.currentTimeMillis();
            wave.frontPath.reset();
            wave.backPath.reset();

            // Resets the phase to 0 instead of adding speed when the sum would pass
            // Float.MAX_VALUE.
            if (wave.backPhase > Float.MAX_VALUE - wave.speed) {
                wave.backPhase = 0;
            } else {
                wave.backPhase += wave.speed;
            }
            if (wave.frontPhase > Float.MAX_VALUE - wave.speed) {
                wave.frontPhase = 0;
            } else {
                wave.frontPhase += wave.speed;
            }

            float x, y;
            if (wave.secondWaveEnabled) {
                wave.frontPath.moveTo(wave.left, wave.bottom);
                for (x = 0; x <= wave.maxX; x += 20) {
                    // sin gives −1 to 1, so y runs from 0 to 2 × amplitude, which fits the strip
                    // height that setWaveParams sets.
                    y = (float) (wave.amplitude * Math.sin(wave.angularFreq * x + wave.frontPhase) + wave.amplitude);
                    wave.frontPath.lineTo(x, y);
                }
                wave.frontPath.lineTo(wave.right, wave.bottom);
            }

            wave.backPath.moveTo(wave.left, wave.bottom);
            for (x = 0; x <= wave.maxX; x += 20) {
                y = (float) (wave.amplitude * Math.sin(wave.angularFreq * x + wave.backPhase) + wave.amplitude);
                wave.backPath.lineTo(x, y);
            }
            wave.backPath.lineTo(wave.right, wave.bottom);
            wave.invalidate();

            long spentTime = System.currentTimeMillis() - start;
            // Subtracts the work time from 16 ms. A frame that took 20 ms gives −4, so the next
            // run is posted with delay 0.
            long delay = 16 - spentTime;
            wave.postDelayed(this, delay >= 0 ? delay : 0);
        }
    }

}

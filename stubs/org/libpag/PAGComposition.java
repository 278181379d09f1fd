// Stand-in for libpag's PAGComposition (org.libpag, Tencent). The real class wraps a native PAG
// layer tree; here it only carries the duration that PAGView plays through.
package org.libpag;

public class PAGComposition {
    /**
     * Nominal length in microseconds, as the native decoder that reads a file's length can't run on
     * the JVM: 5 s, the length the app itself takes for an animation whose length it can't read
     * (GamePowerActivity's scan time without the view), long enough for the work that a page does
     * while its animation plays (the speed test measures for about 4 s).
     */
    static final long DEFAULT_DURATION_US = 5_000_000L;

    public long duration() {
        return DEFAULT_DURATION_US;
    }
}

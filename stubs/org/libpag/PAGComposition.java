// Stand-in for libpag's PAGComposition (org.libpag, Tencent). The real class wraps a native PAG
// layer tree; here it only carries the duration that PAGView plays through.
package org.libpag;

public class PAGComposition {
    /** Nominal length in microseconds, used because the native decoder can't run on the JVM. */
    static final long DEFAULT_DURATION_US = 1_000_000L;

    public long duration() {
        return DEFAULT_DURATION_US;
    }
}

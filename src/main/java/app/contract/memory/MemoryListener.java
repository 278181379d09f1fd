package app.contract.memory;

/**
 * Receives MemoryUsage's figures, both in bytes: the total memory and the part in use.
 */
public interface MemoryListener {

    void onMemoryRatio(long total, long used);
}

package ca.common.util.text;

/** Builds the sender's log lines and preference keys. */
public final class KeyText {
    private KeyText() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends prefix and name to the builder, e.g. "sender_" and "downgrade_time". */
    public static String join(StringBuilder builder, String prefix, String name) {
        return builder.append(prefix).append(name).toString();
    }
}

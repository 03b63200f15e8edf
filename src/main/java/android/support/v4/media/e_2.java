package android.support.v4.media;

/** The app's own helper: joins two parts of a path. */
public final class e_2 {
    private e_2() {}

    public static String p(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}

package android.support.v4.media;

/** Starts a message with the given text. */
public class e_2 {

    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}

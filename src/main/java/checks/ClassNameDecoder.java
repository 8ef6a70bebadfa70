package checks;

/**
 * The providers' check on what they hand out: a key or a service is never null.
 */
public final class ClassNameDecoder {

    private ClassNameDecoder() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}

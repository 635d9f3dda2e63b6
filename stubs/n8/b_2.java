package n8;

/** Stand-in for the storefront SDK's graph call result: b_3 a success, c_3 a failure. */
public abstract class b_2 {

    /** A response: a is true when it came from the cache, b the data. */
    public static final class a_3 {
        public final boolean a;
        public final Object b;

        public a_3(boolean a, Object b) {
            this.a = a;
            this.b = b;
        }
    }

    public static final class b_3 extends b_2 {
        public final a_3 a;

        public b_3(a_3 a) {
            this.a = a;
        }
    }

    public static final class c_3 extends b_2 {
        public final Exception a;

        public c_3(Exception a) {
            this.a = a;
        }
    }
}

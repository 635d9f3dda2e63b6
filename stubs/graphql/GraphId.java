package graphql;

/** Stand-in for the storefront SDK's ID: field a holds the gid string. */
public class GraphId {
    public final String a;

    public GraphId(String a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return a;
    }
}

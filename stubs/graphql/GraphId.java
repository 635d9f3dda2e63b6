package graphql;

/** Stand-in for the storefront SDK's ID: value holds the gid string. */
public class GraphId {
    public final String value;

    public GraphId(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

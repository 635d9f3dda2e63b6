/*
 * An empty class with no members or behaviour.
 */
package core;

public class AppContext {
}

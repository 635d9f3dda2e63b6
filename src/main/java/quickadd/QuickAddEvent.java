/*
 * An empty class with no fields, constructors or methods.
 */
package quickadd;

public class QuickAddEvent {
}

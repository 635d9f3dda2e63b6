package quickadd;

/** Adds one of the shown list's first product to the cart. */
public class QuickAddEvent {
}

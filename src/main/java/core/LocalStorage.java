package core;

/**
 * An empty class with no members or behaviour.
 */
public class LocalStorage {
}

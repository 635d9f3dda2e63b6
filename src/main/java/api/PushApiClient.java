/*
 * Declares an empty public class in the api package, with no members.
 */
package api;

public class PushApiClient {
}

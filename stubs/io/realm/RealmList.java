package io.realm;

import java.util.ArrayList;

/** Stand-in for Realm's list type: a plain list held by a stored object. */
public class RealmList<E> extends ArrayList<E> {
}

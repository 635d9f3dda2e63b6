/*
 * The three font weights that getFontName maps to system families.
 */
package com.belrito.base.model;

public enum FontType {
    LIGHT, DEFAULT, MEDIUM
}

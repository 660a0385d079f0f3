/*
 * Declares an empty class with no fields or methods.
 */
package com.belsavex.ehome.util.iconutil;

public class IconUtil {
}

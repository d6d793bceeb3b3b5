/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixlavan.mudown.db;

public final class EmptyHolder {
}

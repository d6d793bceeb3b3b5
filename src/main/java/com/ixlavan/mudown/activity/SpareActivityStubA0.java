/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.ixlavan.mudown.activity;

public final class SpareActivityStubA0 {
}

/*
 * Declares an empty final class with no members. None of its code runs.
 */
package com.ixlavan.mudown.service;

public final  class PlaceholderHolder {
}

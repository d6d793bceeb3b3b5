/*
 * Declares a final class that has no fields or methods.
 */
package com.ixlavan.mudown.utils.share;

public final class ShareUtil {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixlavan.mudown.media;

public final class MediaConstants {}

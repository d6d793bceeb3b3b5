package com.ixlavan.mudown.download.resource;

/**
 * Declares an empty final class with no members or behavior.
 */
public final class ReservedPlaceholder { }

/*
 * Declares an empty final class; it has no fields or methods.
 */
package com.ixlavan.mudown.view.fragment;

public final class FragmentStubH {}

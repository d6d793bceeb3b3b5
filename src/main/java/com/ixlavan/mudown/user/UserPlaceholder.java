/*
 * Final class with no members; it holds no state or behavior.
 */
package com.ixlavan.mudown.user;

public final class UserPlaceholder {
}

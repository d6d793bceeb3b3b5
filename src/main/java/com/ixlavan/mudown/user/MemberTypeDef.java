/*
 * With SOURCE retention the compiler discards this annotation, so nothing can read it at runtime.
 */
package com.ixlavan.mudown.user;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MemberTypeDef {

}

/*
 * Declares a class with no fields or methods, so its instances carry no state.
 */
package com.ixlavan.mudown.bean;

public class MemberStatusBean {


}

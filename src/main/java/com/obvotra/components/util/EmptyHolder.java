/*
 * Declares a class with no fields or methods, so its instances carry no state.
 */
package com.obvotra.components.util;

public class EmptyHolder {

}

/*
 * Declares a package-private class with no fields or methods.
 */
package com.obvotra.components.adapter;

class EmptyHolder {
}

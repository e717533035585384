/*
 * Declares an empty package-private class with no members.
 */
package com.obvotra.components.dialog;

class ReservedPlaceholder {}

package com.obvotra.components.views;

/**
 * Empty placeholder class, does not do anything.
 */
class ReservedPlaceholder {
}

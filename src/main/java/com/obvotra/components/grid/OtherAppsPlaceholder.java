/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obvotra.components.grid;

class OtherAppsPlaceholder{

}

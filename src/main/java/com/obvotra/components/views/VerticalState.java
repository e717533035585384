package com.obvotra.components.views;

/**
 * Vertical placement of an ExpandablePanel: attached to the top or bottom edge, or free.
 */
enum VerticalState {
    ATTACH_UP, ATTACH_DOWN, MOVE_Y
}

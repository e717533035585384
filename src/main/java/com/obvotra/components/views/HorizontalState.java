package com.obvotra.components.views;

/**
 * Horizontal placement of an ExpandablePanel: attached to the left or right edge, or free.
 */
enum HorizontalState {
    ATTACH_LEFT, ATTACH_RIGHT, MOVE_X
}

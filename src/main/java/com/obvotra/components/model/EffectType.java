/*
 * Lists the kinds of effect an EffectOption can carry in its type field.
 */
package com.obvotra.components.model;

public enum EffectType {
    BLENDER,
    VIDEO_TEXTURE
}

/*
 * Lists the sides a cover band can take, plus none.
 */
package com.melvarex.model;

/**
 * Where the band is drawn on an issue cover; NONE hides it.
 */
public enum CoverBandPlacement {
    NONE, LEFT, RIGHT
}

/*
 * Holder for a cover band's computed state; the nested adapter carries plain public fields and no
 * behavior.
 */
package com.melvarex.views.widget;

/**
 * The band drawn across a corner of an issue cover.
 */
public class TriangleView {

    /**
     * What the band of one cover shows, as TriangleViewBinder works it out.
     */
    public static class TriangleViewAdapter {
        public boolean triangleViewEnabled;
        public boolean rotatedToLeft;
        public String rotatedText;
        public int supplementCount;
    }
}

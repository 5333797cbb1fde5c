/*
 * Defines the shared colour palette for the Modern UI screens and a factory for their solid-colour
 * shape backgrounds. The `panel` variants convert corner radius and outline width from dp to
 * pixels for the given view.
 */
package com.raldevex.client.modernui;

import icyllis.modernui.graphics.drawable.ShapeDrawable;
import icyllis.modernui.view.View;

public final class ModernUiTheme {
    /**
     * Colours are packed as 0xAARRGGBB: the surface, row and button colours have alpha below 0xFF
     * so they are slightly see-through, while every text colour is fully opaque.
     */
    public static final int BACKDROP = 0xF018120E;
    public static final int SURFACE = 0xEE2C2119;
    public static final int PANEL = 0xE51E1712;
    public static final int PANEL_ALT = 0xEA261D16;
    public static final int ROW = 0xF028211A;
    public static final int ROW_HOVER = 0xF23A2B21;
    public static final int ROW_SELECTED = 0xF26A4D2A;
    public static final int BUTTON = 0xF042362E;
    public static final int BUTTON_DISABLED = 0xB02C2824;
    public static final int BUTTON_ACCENT = 0xF06A4D2A;
    public static final int OUTLINE = 0xAA6B4B2A;

    public static final int TEXT_PRIMARY = 0xFFF2E4C8;
    public static final int TEXT_MUTED = 0xFFC0B094;
    public static final int TEXT_LABEL = 0xFFD5C4A8;
    public static final int TEXT_GOOD = 0xFF7FD47F;
    public static final int TEXT_WARNING = 0xFFE4B45F;
    public static final int TEXT_BAD = 0xFFE06C66;
    public static final int TEXT_ACCENT = 0xFFF5C96A;

    private ModernUiTheme() {
    }

    public static ShapeDrawable background(View view, int color) {
        // Passes zero radius and zero stroke width, giving a plain rectangle with no outline.
        return panel(view, color, 0, 0, 0);
    }

    public static ShapeDrawable panel(View view, int color, float radiusDp, int strokeColor) {
        return panel(view, color, radiusDp, 1, strokeColor);
    }

    /**
     * A `strokeColor` of 0 or a non-positive width draws no outline. The pixel width is raised to
     * at least 1, so a thin outline on a low-density display never rounds away.
     */
    public static ShapeDrawable panel(View view, int color, float radiusDp, float strokeDp, int strokeColor) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setColor(color);
        if (radiusDp > 0) {
            drawable.setCornerRadius(view.dp(radiusDp));
        }
        if (strokeColor != 0 && strokeDp > 0) {
            drawable.setStroke(Math.max(1, view.dp(strokeDp)), strokeColor);
        }
        return drawable;
    }
}

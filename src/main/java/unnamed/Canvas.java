/*
 * Wraps a platform graphics context, passing clip, translation, font, colour and drawing calls
 * straight through, with text and images anchored at their top-left corner. Only fillRect adds
 * work: an opaque fill goes to the platform directly, while a translucent one is drawn line by
 * line as ARGB pixels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** drawing surface over a platform graphics context */
final class Canvas {
    private final Graphics g;

    Canvas(Graphics g) {
        this.g = g;
    }

    final int getClipX() {
        return g.getClipX();
    }

    final int getClipY() {
        return g.getClipY();
    }

    final int getClipWidth() {
        return g.getClipWidth();
    }

    final int getClipHeight() {
        return g.getClipHeight();
    }

    final void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    /** put back a clip saved before drawing */
    final void restoreClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    final void translate(int x, int y) {
        g.translate(x, y);
    }

    final void setFont(Font font) {
        g.setFont(font.getFont());
    }

    final void setColor(int color) {
        g.setColor(color);
    }

    final int getColor() {
        return g.getColor();
    }

    final void drawString(String text, int x, int y) {
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    final void drawIcon(Icon icon, int x, int y) {
        g.drawImage(icon.getImage(), x, y, Graphics.TOP | Graphics.LEFT);
    }

    final void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    final void drawRect(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    /** fill with the current colour, blended by alpha (0xff is opaque) */
    final void fillRect(int x, int y, int width, int height, byte alpha) {
        // The byte 0xff is -1, and the cast keeps the comparison in that same signed form.
        if (alpha == (byte) 0xff) {
            g.fillRect(x, y, width, height);
        } else if (width > 0 && height > 0) {
            int[] row = new int[width];
            // Masking with 0xff undoes sign extension, so alpha 0x80 over colour 0x123456 yields
            // 0x80123456.
            int argb = ((alpha & 0xff) << 24) | (g.getColor() & 0xffffff);
            for (int i = 0; i < width; i++) {
                row[i] = argb;
            }
            // One shared row is drawn once for each line with alpha processing on, so drawRGB does
            // the blending.
            for (int i = 0; i < height; i++) {
                g.drawRGB(row, 0, width, x, y + i, width, 1, true);
            }
        }
    }
}

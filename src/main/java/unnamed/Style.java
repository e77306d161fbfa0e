package unnamed;

import java.util.Vector;

/**
 * Look of a node: colours, font, padding, margin and text alignment. Sides are indexed 0 top,
 * 1 left, 2 bottom, 3 right; the setters take top, bottom, left, right.
 */
public final class Style {
    private Font font = Font.defaultFont();
    private int textColor;
    private int backgroundColor = -1; // -1 is transparent
    private int highlightColor = 0x0000ff;
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];
    private int textAlignment = 1;
    private ModelHandler handler;
    private final Vector nodes = new Vector();

    public Style() {
    }

    public void setFont(Font font) {
        this.font = font;
        changed();
    }

    public void setPadding(int top, int bottom, int left, int right) {
        set(padding, top, bottom, left, right);
    }

    public void setMargin(int top, int bottom, int left, int right) {
        set(margin, top, bottom, left, right);
    }

    public void setTextAlignment(int alignment) {
        textAlignment = alignment;
        changed();
    }

    final void setColors(int text, int background, int highlight) {
        textColor = text;
        backgroundColor = background;
        highlightColor = highlight;
        changed();
    }

    final Font getFont() {
        return font;
    }

    final int textColor() {
        return textColor;
    }

    final int backgroundColor() {
        return backgroundColor;
    }

    final int highlightColor() {
        return highlightColor;
    }

    final int getTextAlignment() {
        return textAlignment;
    }

    /** padding on a side; right to left swaps left and right */
    final int inset(boolean rtl, int side) {
        return padding[mirror(rtl, side)];
    }

    /** margin on a side; right to left swaps left and right */
    final int margin(boolean rtl, int side) {
        return margin[mirror(rtl, side)];
    }

    final Insets getInsets() {
        // Only the padding goes into the insets, never the margin.
        return new Insets(padding[0], padding[1], padding[2], padding[3]);
    }

    /** nodes that use this style hear of its changes through the handler */
    final void bind(Node node) {
        // A node bound twice stays listed once.
        if (!nodes.contains(node)) {
            nodes.addElement(node);
        }
    }

    final void unbind(Node node) {
        nodes.removeElement(node);
    }

    final ModelHandler getHandler() {
        return handler;
    }

    final void setHandler(ModelHandler handler) {
        this.handler = handler;
    }

    private static int mirror(boolean rtl, int side) {
        // Only sides 1 and 3 are odd, so right to left maps 1 to 3 and 3 to 1, while top and
        // bottom stay.
        return rtl && (side & 1) == 1 ? 4 - side : side;
    }

    private void set(int[] sides, int top, int bottom, int left, int right) {
        sides[0] = top;
        sides[1] = left;
        sides[2] = bottom;
        sides[3] = right;
        changed();
    }

    private void changed() {
        // With no node bound the handler is not told; the fields are still set.
        if (handler != null && !nodes.isEmpty()) {
            // One notice per change, not one per bound node.
            handler.styleChanged();
        }
    }
}

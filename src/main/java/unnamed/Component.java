package unnamed;

/** base of the renderers: backgrounds, the focus frame and the scrolling speed of labels */
class Component {
    /** scrolling speed of a focused label's text, in pixels a step */
    final int getScrollSpeed() {
        return 2;
    }

    /**
     * Fill the node with its background colour, frame it while highlighted, and leave the
     * canvas set to the node's font and text colour.
     */
    final void paintBackground(Canvas g, Node node) {
        Style style = node.getStyle();
        // A background colour of -1 leaves the node unfilled.
        if (style.backgroundColor() != -1) {
            g.setColor(style.backgroundColor());
            g.fillRect(node.getX(), node.getY(), node.getWidth(), node.getHeight(), (byte) 0xff);
        }
        if (node.isHighlighted()) {
            g.setColor(style.highlightColor());
            // Less one so that the frame's right and bottom lines fall inside the node.
            g.drawRect(node.getX(), node.getY(), node.getWidth() - 1, node.getHeight() - 1);
        }
        // The font and colour are left set, so the caller can draw text next.
        g.setFont(style.getFont() != null ? style.getFont() : Font.defaultFont());
        g.setColor(style.textColor());
    }
}

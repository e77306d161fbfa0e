package unnamed;

/**
 * Base of all widgets: bounds, parent, a style copied from the theme by style name, preferred
 * size, focus, painting and input events.
 */
public class Node {
    private int x;
    private int y;
    private int width;
    private int height;
    Panel parent;
    Screen screen; // set on the root pane of a screen
    private String styleName;
    private Style style;
    /**
     * -1 means the measured size is used; 0 and up are fixed.
     */
    private int preferredWidth = -1;
    private int preferredHeight = -1;
    private Size preferredSize; // measured size, null when it has to be measured again
    private boolean focusable;
    private boolean focused;
    private boolean highlighted;

    Node(String styleName) {
        setStyleName(styleName);
    }

    /** take a fresh copy of the named style from the theme in force */
    public void setStyleName(String name) {
        styleName = name;
        style = ThemeManager.getInstance().getStyle(name, null);
        // A style can change sizes, so the measured size is dropped before the relayout.
        setChanged(true);
        styleNameChanged(name);
        relayout();
    }

    final String getStyleName() {
        return styleName;
    }

    /** called when the style name changes */
    void styleNameChanged(String name) {
    }

    /** return the style in force */
    public Style getModel() {
        return style;
    }

    public final Style getStyle() {
        return getModel();
    }

    public final void setPreferredWidth(int width) {
        preferredWidth = width;
        relayout();
    }

    public final void setPreferredHeight(int height) {
        preferredHeight = height;
        relayout();
    }

    public final int getPreferredWidth() {
        return preferredWidth >= 0 ? preferredWidth : measure().getWidth();
    }

    public final int getPreferredHeight() {
        return preferredHeight >= 0 ? preferredHeight : measure().getHeight();
    }

    /** a preferred size was set for the axis, 1 horizontal, 2 vertical */
    final boolean hasFixedSize(int axis) {
        return (axis == 1 ? preferredWidth : preferredHeight) >= 0;
    }

    /** room asked of the layout: preferred size plus margins */
    final Size getOuterSize() {
        Style s = getStyle();
        // Margins of sides 1 and 3 add to the width, of 0 and 2 to the height, e.g. width 40 with
        // margins 2 and 3 asks 45.
        return new Size(getPreferredWidth() + s.margin(false, 1) + s.margin(false, 3),
            getPreferredHeight() + s.margin(false, 0) + s.margin(false, 2));
    }

    private Size measure() {
        if (preferredSize == null) {
            preferredSize = measurePreferredSize();
        }
        return preferredSize;
    }

    /** measure the preferred size */
    protected Size measurePreferredSize() {
        return new Size(0, 0);
    }

    /** drop the measured size so that it is measured again */
    final void setChanged(boolean changed) {
        // False does nothing; true clears the measured size up to the root so every ancestor
        // measures again.
        if (changed) {
            preferredSize = null;
            if (parent != null) {
                parent.setChanged(true);
            }
        }
    }

    void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** place the node inside the given room, less its margins */
    final void setOuterBounds(int x, int y, int width, int height) {
        Style s = getStyle();
        int left = s.margin(false, 1);
        int top = s.margin(false, 0);
        // Sizes stay at 0 or more when the margins exceed the room.
        setBounds(x + left, y + top, Math.max(0, width - left - s.margin(false, 3)),
            Math.max(0, height - top - s.margin(false, 2)));
    }

    final int getX() {
        return x;
    }

    final int getY() {
        return y;
    }

    final int getWidth() {
        return width;
    }

    final int getHeight() {
        return height;
    }

    final boolean contains(int px, int py) {
        // The right and bottom edges are outside.
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    final boolean isRightToLeft() {
        return false;
    }

    /** baseline resize behaviour: the baseline keeps its distance from the top */
    final int getBaselineResizeBehavior() {
        return 1;
    }

    /** can this component get keyboard focus */
    protected boolean isFocusable() {
        return focusable;
    }

    final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    final boolean isInteractive() {
        return focusable;
    }

    public final void requestFocus() {
        Screen s = getScreen();
        if (s != null) {
            s.setFocused(this);
        }
    }

    final boolean hasFocus() {
        return focused;
    }

    /** focus gained or lost; a focused node is highlighted */
    void setFocus(boolean focused) {
        this.focused = focused;
        // Losing focus clears the highlight even if setHighlighted set it.
        highlighted = focused;
        refresh();
    }

    final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        refresh();
    }

    final boolean isHighlighted() {
        return highlighted;
    }

    final Screen getScreen() {
        Node node = this;
        // Only the root pane holds the screen; off a screen this gives null, and refresh, relayout
        // and requestFocus do nothing.
        while (node.parent != null) {
            node = node.parent;
        }
        return node.screen;
    }

    final ActionHost getActionHost() {
        return getScreen();
    }

    /** repaint the screen that shows this node */
    final void refresh() {
        Screen s = getScreen();
        if (s != null) {
            s.repaint();
        }
    }

    /** lay the screen out again before it is next painted */
    final void relayout() {
        // Marked changed even off a screen, so the size is measured again once shown.
        setChanged(true);
        Screen s = getScreen();
        if (s != null) {
            s.invalidate();
        }
    }

    public void paint(Canvas g) {
        ThemeManager.getInstance().getRenderer().paintBackground(g, this);
    }

    public void onKeyDown(int keyCode) {
    }

    public void onKeyUp(int keyCode) {
    }

    public void onKeyHeld(int keyCode) {
    }

    public void onMouseDown(int x, int y) {
    }

    public void onMouseUp(int x, int y) {
    }

    /** pointer released outside the node that it was pressed on */
    protected void onMouseLeave() {
    }
}

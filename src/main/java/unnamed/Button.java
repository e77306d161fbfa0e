package unnamed;

/**
 * A label: text, an optional icon and an alignment. While focused, a text too wide for its room
 * scrolls; otherwise it is cut.
 */
public class Button extends Node implements Actionable {
    private String text;
    private Icon icon;
    private int alignment = -1; // -1 takes the style's text alignment
    private Drawable renderer;
    private boolean scrolling;
    private int scrollOffset;
    private int scrollSpeed;

    public Button() {
        this("");
    }

    public Button(String text) {
        super("Label");
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
        // New text can change the preferred size, so the layout is redone before the repaint.
        relayout();
        refresh();
    }

    public String getText() {
        return text;
    }

    final void setIcon(Icon icon) {
        this.icon = icon;
        relayout();
        updateGraphic();
    }

    final Icon getIcon() {
        return icon;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        refresh();
    }

    /** horizontal alignment: 1 left, 4 centre, 3 right */
    final int getAlignment() {
        // The value -1 falls back to the style's alignment, so setting -1 brings the default back.
        return alignment != -1 ? alignment : getStyle().getTextAlignment();
    }

    /** space between icon and text */
    final int getIconGap() {
        return 2;
    }

    /** icon beside the text, before it */
    final int getContentLayout() {
        return 3;
    }

    final boolean isTruncatable() {
        return true;
    }

    /** the renderer hears of focus gained and lost */
    final void setRenderer(Drawable renderer) {
        this.renderer = renderer;
    }

    /**
     * The node's own focus state is set first and the renderer is told last.
     */
    void setFocus(boolean focused) {
        super.setFocus(focused);
        if (focused) {
            resetPressState();
        } else {
            setIdleState();
        }
        if (renderer != null) {
            if (focused) {
                renderer.handleActivate(this);
            } else {
                renderer.handleRelease(this);
            }
        }
    }

    /** a laid out text wider than its room can scroll */
    final boolean isActivatable() {
        Style s = getStyle();
        // Room is the width less the insets of sides 1 and 3.
        int room = getWidth() - s.inset(false, 1) - s.inset(false, 3);
        // False with no font, with empty text, or before the node is laid out with a width.
        return getWidth() > 0 && text.length() > 0 && s.getFont() != null
            && s.getFont().stringWidth(text) > room;
    }

    /** start scrolling the text by speed pixels a step */
    final void activate(int speed, boolean start) {
        // Only a start attaches to the host; a stop just makes the next animate step answer false.
        scrolling = start;
        scrollSpeed = speed;
        ActionHost host = getActionHost();
        if (start && host != null) {
            // Without a host, start only sets the flag and nothing drives the steps.
            host.attach(this);
        }
    }

    /** stop scrolling */
    void release() {
        scrolling = false;
        // Offset goes back to 0 so the text shows from its start again.
        scrollOffset = 0;
        refresh();
    }

    final boolean isScrolling() {
        return scrolling;
    }

    final int getScrollOffset() {
        return scrollOffset;
    }

    final void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    /** one animation step; false once there is nothing left to animate */
    public boolean animate() {
        if (scrolling) {
            // Offset goes negative to move the text left, e.g. speed 2 gives -2, -4, -6.
            scrollOffset -= scrollSpeed;
            refresh();
        }
        return scrolling;
    }

    void resetPressState() {
    }

    void setIdleState() {
    }

    void updateGraphic() {
    }

    void fireEvent() {
    }

    /** a pointer press takes the focus */
    final void beginPress() {
        requestFocus();
    }

    /** return the style to use while pressed */
    final Style resolveModel(Style current, Style resolved) {
        // A null resolved style keeps the current one.
        return resolved != null ? resolved : current;
    }

    protected Size measurePreferredSize() {
        return ThemeManager.getInstance().getRenderer().measureButton(this);
    }

    public void paint(Canvas g) {
        ThemeManager.getInstance().getRenderer().paintButton(g, this);
    }

    public String toString() {
        return "Button[" + text + "]";
    }
}

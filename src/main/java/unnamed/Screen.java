package unnamed;

import java.util.Vector;

/**
 * A full-screen page with a content pane. The arrow game actions move the focus between its
 * focusable nodes and the other keys go to the focused one; a pointer press goes to the node
 * under it. Commands that no item listener handled go to its command listener, and what is
 * attached to it is animated while it shows.
 */
public class Screen implements ActionHost {
    private final Panel contentPane = new Panel(new AxisLayout(2));
    private Node focused;
    private Node pressed; // node that took the last pointer press
    private ActionHandler commandListener;
    private boolean scrollable;
    private int scrollY;
    private boolean valid;
    private final Vector animated = new Vector();
    private java.util.Timer animator;

    public Screen() {
        contentPane.screen = this;
        contentPane.setStyleName("Form");
    }

    public Panel getContentPane() {
        return contentPane;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        invalidate();
    }

    public void setCommandListener(ActionHandler listener) {
        commandListener = listener;
    }

    /** make this the current screen, focusing its first focusable node if none has focus */
    public void show() {
        // A screen that already has focus keeps it when shown again, e.g. after a dialog closes.
        if (focused == null) {
            Vector nodes = focusable(contentPane, new Vector());
            if (!nodes.isEmpty()) {
                setFocused((Node) nodes.elementAt(0));
            }
        }
        invalidate();
        ImplementationRegistry.getImplementation().setCurrent(this);
    }

    final boolean isShown() {
        return ImplementationRegistry.getImplementation().getCurrent() == this;
    }

    final Node getFocused() {
        return focused;
    }

    final void setFocused(Node node) {
        if (node != focused) {
            Node old = focused;
            focused = node;
            if (old != null) {
                old.setFocus(false);
            }
            // node must not be null once something has focus, or this throws.
            node.setFocus(true);
            scrollToFocused();
        }
    }

    /** lay out again before the next paint */
    final void invalidate() {
        valid = false;
        repaint();
    }

    final void repaint() {
        if (isShown()) {
            ImplementationRegistry.getImplementation().repaint();
        }
    }

    /** lay the content out over the display, taller when scrollable and the content needs it */
    final synchronized void validate() {
        // valid is set before laying out, so a layout that invalidates again is redone at the next
        // paint rather than lost.
        if (!valid) {
            valid = true;
            int width = Settings.getInstance().getDisplayWidth();
            int height = Settings.getInstance().getDisplayHeight();
            if (scrollable) {
                // A scrollable screen grows to the content's preferred height but is never shorter
                // than the display.
                height = Math.max(height, contentPane.getPreferredHeight());
            }
            contentPane.setBounds(0, 0, width, height);
            scrollToFocused();
        }
    }

    private void scrollToFocused() {
        int height = Settings.getInstance().getDisplayHeight();
        // Keeps the offset within 0 and content height minus display height; e.g. content 500 on a
        // 320 display allows at most 180.
        scrollY = Math.max(0, Math.min(scrollY, contentPane.getHeight() - height));
        // Only after validate has sized the pane, so focus changes before the first layout leave
        // the offset alone.
        if (scrollable && valid && focused != null) {
            if (focused.getY() < scrollY) {
                scrollY = focused.getY();
            } else if (focused.getY() + focused.getHeight() > scrollY + height) {
                // Brings the node's bottom to the display's bottom; e.g. a node at 300 of height
                // 40 on a 320 display gives 20.
                scrollY = focused.getY() + focused.getHeight() - height;
            }
        }
    }

    final void paint(Canvas g) {
        validate();
        // The content is drawn shifted up by the offset, and the shift is undone so later drawing
        // is not moved.
        g.translate(0, -scrollY);
        contentPane.paint(g);
        g.translate(0, scrollY);
    }

    final void pointerPressed(int x, int y) {
        validate();
        // Display coordinates become content coordinates by adding the scroll offset.
        pressed = nodeAt(contentPane, x, y + scrollY);
        if (pressed != null) {
            pressed.onMouseDown(x, y + scrollY);
        }
    }

    final void pointerReleased(int x, int y) {
        validate();
        Node node = pressed;
        // Cleared before delivery, so a release without a press does nothing.
        pressed = null;
        if (node != null) {
            // A release outside the pressed node cancels instead of completing the press.
            if (node.contains(x, y + scrollY)) {
                node.onMouseUp(x, y + scrollY);
            } else {
                node.onMouseLeave();
            }
        }
    }

    final void keyPressed(int keyCode) {
        validate();
        int action = Settings.getInstance().getKeyAction(keyCode);
        // Up and left both go back and down and right forward, through the one focus order.
        if (action == javax.microedition.lcdui.Canvas.UP || action == javax.microedition.lcdui.Canvas.LEFT) {
            moveFocus(-1);
        } else if (action == javax.microedition.lcdui.Canvas.DOWN || action == javax.microedition.lcdui.Canvas.RIGHT) {
            moveFocus(1);
        } else if (focused != null) {
            focused.onKeyDown(keyCode);
        }
    }

    private void moveFocus(int step) {
        Vector nodes = focusable(contentPane, new Vector());
        // With no focus indexOf gives -1, so forward lands on the first node and back does
        // nothing; at either end focus stays.
        int index = nodes.indexOf(focused) + step;
        if (index >= 0 && index < nodes.size()) {
            setFocused((Node) nodes.elementAt(index));
        }
    }

    /** the focusable nodes in the order they were added */
    private static Vector focusable(Node node, Vector found) {
        // Depth first, each panel before its children, children in their order.
        if (node.isFocusable()) {
            found.addElement(node);
        }
        if (node instanceof Panel) {
            Panel panel = (Panel) node;
            for (int i = 0; i < panel.getComponentCount(); i++) {
                focusable(panel.getComponentAt(i), found);
            }
        }
        return found;
    }

    /** the innermost focusable node at the point */
    private static Node nodeAt(Node node, int x, int y) {
        if (!node.contains(x, y)) {
            return null;
        }
        if (node instanceof Panel) {
            Panel panel = (Panel) node;
            // Last child first, as it is painted on top of the earlier ones.
            for (int i = panel.getComponentCount() - 1; i >= 0; i--) {
                Node found = nodeAt(panel.getComponentAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A node that is not focusable and has no focusable child under the point gives null.
        return node.isFocusable() ? node : null;
    }

    public void onAction(MenuCommand command) {
        if (commandListener != null) {
            commandListener.actionPerformed(new UiEvent(command));
        }
    }

    /** animate until its animate step returns false, while this screen shows */
    public synchronized void attach(Actionable actionable) {
        // Attaching twice keeps one entry, so it animates once per tick.
        if (!animated.contains(actionable)) {
            animated.addElement(actionable);
        }
        // One timer per screen, started at the first attach, firing every 100 ms after a 100 ms
        // delay.
        if (animator == null) {
            animator = new java.util.Timer();
            animator.schedule(new java.util.TimerTask() {
                public void run() {
                    animate();
                }
            }, 100, 100);
        }
    }

    /**
     * Runs on the timer thread and shares the lock with attach, so the list and the timer field do
     * not change under it.
     */
    private synchronized void animate() {
        // While hidden the list and timer are kept, so animation goes on when the screen shows
        // again.
        if (!isShown()) {
            return;
        }
        // Backwards, so removing an entry does not skip the next one.
        for (int i = animated.size() - 1; i >= 0; i--) {
            if (!((Actionable) animated.elementAt(i)).animate()) {
                animated.removeElementAt(i);
            }
        }
        if (animated.isEmpty()) {
            // A cancelled timer cannot be reused, so the field is cleared and a later attach
            // starts a new one.
            animator.cancel();
            animator = null;
        }
    }
}

/*
 * Shows one screen at a time on a full-screen platform canvas. Each paint wraps the platform
 * graphics in a new Canvas for the current screen. Pointer presses and releases and key presses go
 * to that screen, while repeated and released keys go straight to its focused node. Setting a
 * screen asks for a repaint, and with no screen set every event is dropped.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** full-screen platform canvas: paints the current screen and hands it the pointer and keys */
public final class DefaultImplementation extends javax.microedition.lcdui.Canvas {
    private Screen current;

    public DefaultImplementation() {
        setFullScreenMode(true);
    }

    final Screen getCurrent() {
        return current;
    }

    final void setCurrent(Screen screen) {
        current = screen;
        repaint();
    }

    protected void paint(Graphics g) {
        // Reading the field once makes the null check and the call use the same screen even if
        // setCurrent runs between them.
        Screen screen = current;
        if (screen != null) {
            screen.paint(new Canvas(g));
        }
    }

    protected void pointerPressed(int x, int y) {
        Screen screen = current;
        if (screen != null) {
            screen.pointerPressed(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        Screen screen = current;
        if (screen != null) {
            screen.pointerReleased(x, y);
        }
    }

    protected void keyPressed(int keyCode) {
        Screen screen = current;
        if (screen != null) {
            screen.keyPressed(keyCode);
        }
    }

    protected void keyRepeated(int keyCode) {
        Screen screen = current;
        if (screen != null && screen.getFocused() != null) {
            screen.getFocused().onKeyHeld(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        Screen screen = current;
        if (screen != null && screen.getFocused() != null) {
            screen.getFocused().onKeyUp(keyCode);
        }
    }
}

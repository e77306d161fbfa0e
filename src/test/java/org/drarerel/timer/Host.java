package org.drarerel.timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Node;
import unnamed.Settings;

/** Starts the real MIDlet headless once per test run and works it the way the platform does. */
public final class Host {
    private static Timer timer;

    private Host() {
    }

    /**
     * Synchronized with the null check, so the emulator starts only once per test run, shared by
     * every test class.
     */
    public static synchronized Timer start() {
        if (timer == null) {
            Headless.main(new String[] {"--usesystemclassloader", "org.drarerel.timer.Timer"});
            timer = (Timer) MIDletBridge.getCurrentMIDlet();
            sync();
        }
        return timer;
    }

    /** wait until the work posted to the event thread so far has run */
    public static void sync() {
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        // The lock is held before the work is posted. The posted work must take the same lock, so
        // it can only notify once wait has let the lock go, and no notify is lost.
        synchronized (lock) {
            Settings.getInstance().callSerially(new Runnable() {
                public void run() {
                    synchronized (lock) {
                        done[0] = true;
                        lock.notifyAll();
                    }
                }
            });
            try {
                // wait also returns after 5 s or on a spurious wake-up, so done decides whether
                // the work ran.
                lock.wait(5000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (!done[0]) {
                throw new IllegalStateException("the event thread did not run posted work");
            }
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static void press(int x, int y) {
        display().pointerPressed(x, y);
        // Syncing after each event lets the caller see its effects at once.
        sync();
    }

    public static void release(int x, int y) {
        display().pointerReleased(x, y);
        sync();
    }

    /** press and release at the middle of the node */
    public static void click(Node node) {
        int[] at = unnamed.Where.centre(node);
        press(at[0], at[1]);
        release(at[0], at[1]);
    }

    /** press and release the key of a game action */
    public static void key(int gameAction) {
        // The key code is asked of the current Canvas, which maps game actions to keys. This needs
        // start() to have run and a Canvas to be shown.
        int code = ((Canvas) Display.getDisplay(timer).getCurrent()).getKeyCode(gameAction);
        display().keyPressed(code);
        display().keyReleased(code);
        sync();
    }
}

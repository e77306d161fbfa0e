/*
 * Drives the started Timer MIDlet with pointer presses and game-action keys through Host, which
 * waits after each for the event thread. Methods run in name order, so the method starting with
 * "a" sees the freshly started screen and the one starting with "z" ends the MIDlet last. Before
 * each method the countdown stops and the four digit labels are reset. setTime and time read and
 * write those labels directly, giving minutes then seconds, as "MM:SS".
 */
package org.drarerel.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.Button;
import unnamed.Item;
import unnamed.Settings;
import unnamed.Where;

/** The timer's jobs, run through the MIDlet as the platform drives it; exit runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TimerTest {
    private static Timer timer;

    @BeforeClass
    public static void startMidlet() {
        timer = Host.start();
    }

    /**
     * The countdown stops before the digits are reset, so a running tick cannot change them
     * afterwards.
     */
    @Before
    public void zero() {
        Timer.stopCountdown(timer);
        setTime("0000");
    }

    /**
     * The item sits in a private field, so reflection reads it; any failure is rethrown unchecked.
     */
    private static Item stopItem() {
        try {
            java.lang.reflect.Field field = Timer.class.getDeclaredField("stopButton");
            field.setAccessible(true);
            return (Item) field.get(timer);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * digits needs at least four characters; character i goes to label i.
     */
    private static void setTime(String digits) {
        for (int i = 0; i < 4; i++) {
            Timer.getDigitLabels(timer)[i].setText("" + digits.charAt(i));
        }
    }

    private static String time() {
        Button[] labels = Timer.getDigitLabels(timer);
        return labels[0].getText() + labels[1].getText() + ":" + labels[2].getText() + labels[3].getText();
    }

    @Test
    public void aStartShowsZeroClockWithFocusOnStop() {
        assertEquals("00:00", time());
        assertTrue(Display.getDisplay(timer).getCurrent() instanceof unnamed.DefaultImplementation);
        int[] stop = Where.centre(stopItem());
        int[] digit = Where.centre(Timer.getDigitLabels(timer)[0]);
        assertTrue("stop item under the clock", stop[1] > digit[1]);
        // The stop item's centre must lie within 2 pixels of half the display width.
        assertEquals("clock centred", Settings.getInstance().getDisplayWidth() / 2, stop[0], 2);
        // A non-zero time that FIRE clears shows that focus starts on the stop item.
        setTime("0005");
        Host.key(Canvas.FIRE);
        assertEquals("FIRE pressed the focused stop item", "00:00", time());
    }

    @Test
    public void upItemAddsOneWrapsAndRestartsTheCountdown() {
        Host.click(Timer.getUpButtons(timer)[3]);
        assertEquals("00:01", time());
        assertNotNull(Timer.getTickTimer(timer));
        // Trace: up[2] turns 5 into 0, giving 9500; then up[0] turns 9 into 0, giving 0500.
        setTime("9550");
        Host.click(Timer.getUpButtons(timer)[2]);
        Host.click(Timer.getUpButtons(timer)[0]);
        assertEquals("minute tens wraps after 5, the others after 9", "05:00", time());
    }

    @Test
    public void downItemTakesOneAndWraps() {
        // Trace from 0000: down[1] gives 0900, then down[2] gives 0950.
        Host.click(Timer.getDownButtons(timer)[1]);
        Host.click(Timer.getDownButtons(timer)[2]);
        assertEquals("0 wraps to 9, the minute tens to 5", "09:50", time());
        assertNotNull(Timer.getTickTimer(timer));
    }

    @Test
    public void stopCancelsTheCountdownAndZeroes() {
        // 00:00 becomes 01:00, which starts a tick timer for stop to cancel.
        Host.click(Timer.getUpButtons(timer)[1]);
        Host.click(stopItem());
        assertEquals("00:00", time());
        assertNull(Timer.getTickTimer(timer));
    }

    @Test
    public void releaseOutsideTheItemDoesNotFireIt() {
        int[] up = Where.centre(Timer.getUpButtons(timer)[3]);
        Host.press(up[0], up[1]);
        // The release lands 200 pixels below the press, outside the item.
        Host.release(up[0], up[1] + 200);
        assertEquals("00:00", time());
    }

    @Test
    public void arrowKeysMoveTheFocus() {
        // Clicking stop zeroes the clock and leaves focus on stop; UP then moves focus to a down
        // item, and index 3 wraps from 0 to 9.
        Host.click(stopItem());
        Host.key(Canvas.UP);
        Host.key(Canvas.FIRE);
        assertEquals("the down item before stop took one", "00:09", time());
    }

    @Test
    public void countdownTakesOneMinuteAndStopsAtZero() {
        // One countdown step turns 01:00 into 00:59; at 00:00 it changes nothing.
        setTime("0100");
        new CountdownTask(timer).run();
        assertEquals("00:59", time());
        setTime("0000");
        new CountdownTask(timer).run();
        assertEquals("00:00", time());
    }

    @Test
    public void alarmRestoresPlaysAndShowsTheDialogUntilItsCommand() throws Exception {
        // The alarm runs on its own thread because it blocks until its dialog closes; the test
        // acts on the dialog meanwhile.
        setTime("0001");
        Settings.getInstance().minimize();
        Thread alarm = new Thread(new AlarmTask(timer));
        alarm.start();
        waitFor(alarm, false);
        assertFalse(Settings.getInstance().isMinimized());
        assertEquals("00:00", time());
        assertNotNull("the player is created", Timer.getPlayer(timer));

        Host.key(Canvas.FIRE); // "Выкл. звук" has the focus
        Host.sync();
        assertNull("silenced at once", Timer.getPlayer(timer));
        assertTrue("the dialog stays", alarm.isAlive());

        Host.key(Canvas.DOWN);
        Host.key(Canvas.FIRE); // "ВЫКЛЮЧИТЬ"
        waitFor(alarm, true);
        assertNull(Timer.getPlayer(timer));
    }

    /**
     * With end true, waits up to 5 seconds for the thread to finish; otherwise polls up to 50
     * times 100 ms for it to block, then syncs with the event thread.
     */
    private static void waitFor(Thread thread, boolean end) throws InterruptedException {
        if (end) {
            thread.join(5000);
            assertFalse("the dialog closed", thread.isAlive());
        } else {
            // the dialog shows once the thread waits for it to close
            for (int i = 0; i < 50 && thread.getState() != Thread.State.WAITING; i++) {
                Thread.sleep(100);
            }
            Host.sync();
        }
    }

    @Test
    public void messageDialogClosesWithItsCommand() throws Exception {
        Object shown = ((Canvas) Display.getDisplay(timer).getCurrent());
        // showMessage blocks its caller, so it runs on another thread while this one presses the
        // dialog's command.
        Thread message = new Thread() {
            public void run() {
                unnamed.PopupDialog.showMessage("Exception", "broken", "OK", null);
            }
        };
        message.start();
        Thread.sleep(300);
        Host.sync();
        assertTrue(message.isAlive());
        Host.key(Canvas.FIRE);
        message.join(5000);
        assertFalse(message.isAlive());
        // Closing the dialog must bring back the screen that was current before it.
        assertSame(shown, Display.getDisplay(timer).getCurrent());
    }

    @Test
    public void zExitMinimizesWhileCountingAndEndsOtherwise() throws Exception {
        // Starts a countdown, so the back item minimizes the MIDlet rather than ending it.
        Host.click(Timer.getUpButtons(timer)[3]);
        Host.press(5, 5); // the back item "Выход" opens the title bar
        Host.release(5, 5);
        assertTrue(Settings.getInstance().isMinimized());
        assertSame(timer, MIDletBridge.getCurrentMIDlet());

        Settings.getInstance().restore();
        Host.click(stopItem());
        Host.press(5, 5);
        // Host.release would call sync, and sync throws IllegalStateException after 5 seconds if
        // posted work never runs.
        Host.display().pointerReleased(5, 5); // the MIDlet ends: its event thread runs nothing more
        // Polls up to 5 seconds for the platform to drop the MIDlet.
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == timer; i++) {
            Thread.sleep(100);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() != timer);
    }
}

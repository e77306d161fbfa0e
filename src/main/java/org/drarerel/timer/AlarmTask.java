package org.drarerel.timer;

import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.media.MediaException;

import unnamed.Settings;
import unnamed.MenuCommand;
import unnamed.RegionLayout;
import unnamed.PopupDialog;
import unnamed.Item;
import unnamed.Panel;

/**
 * Fires once when the countdown ends. It clears the timer state and zeroes the display before it
 * alerts, so destroyApp sees no countdown.
 */
final class AlarmTask extends TimerTask {
  AlarmTask(Timer timer) {
    this.timer = timer;
  }

  public void run() {
    // Held on the timer, so that a digit edit on the UI thread restarts the countdown either
    // before this block, which then cancels it, or after it.
    synchronized (timer) {
      if (Timer.getTickTimer(timer) != null) {
        Timer.getTickTimer(timer).cancel();
      }

      // Cancelled, not only cleared, so the countdown timer's thread ends after this task.
      Timer.stopCountdown(timer);
      Timer.clearCountdownTimer(timer);
      Timer.clearTickTimer(timer);

      for (int i = 0; i < 4; i++) {
        Timer.getDigitLabels(timer)[i].setText("0");
      }
    }

    // A minimized app is brought back to the front so the alarm is seen.
    if (Settings.getInstance().isMinimized()) {
      Settings.getInstance().restore();
    }

    // Cleared first so that, if creation fails, no older player is left stored.
    Timer.setPlayer(timer, null);
    try {
      Timer.setPlayer(
        timer,
        javax.microedition.media.Manager.createPlayer(
          getClass().getResourceAsStream("/alarm.mid"),
          "audio/midi"
        )
      );
      Timer.getPlayer(timer).start();
    }
    // if the sound cannot be played, the dialog is still shown
    catch (IOException io) {
    }
    catch (MediaException mediaCreateException) {
    }
    catch (Exception ignored) {
    }

    Panel panel = new Panel(new RegionLayout());
    Item stopPlayer = new Item("Выкл. звук");
    stopPlayer.setAlignment(4);
    stopPlayer.addActionListener(new SilenceListener(this));

    panel.addComponentAt("Center",stopPlayer);

    PopupDialog.setAutoClose(true);
    MenuCommand[] okCmd = new MenuCommand[1];
    okCmd[0] = new MenuCommand("ВЫКЛЮЧИТЬ");
    // The sound is stopped after this call, so the code treats the dialog as blocking until it
    // closes.
    PopupDialog.showContent(
      "Таймер",
      panel,
      okCmd
    );

    try {
      if (Timer.getPlayer(timer) != null) {
        Timer.getPlayer(timer).stop();
        Timer.getPlayer(timer).close();
      }
    }
    catch (MediaException mediaStopException) {
    }
    catch (Exception ignored) {
    }
    finally {
      // The player is cleared whether or not stop and close succeed.
      Timer.setPlayer(timer, null);
    }
  }

  static Timer getTimer(AlarmTask task) {
    return task.timer;
  }

  private final Timer timer;
}

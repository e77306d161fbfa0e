package org.drarerel.timer;

import javax.microedition.media.MediaException;

/**
 * Posted from the silence button; stops the alarm sound, closes the player and always clears the
 * stored player, even if stop throws.
 */
final class StopPlayerTask
  implements Runnable {
  StopPlayerTask(SilenceListener listener) {
    this.listener = listener;
  }

  public void run() {
    try {
      // The player is looked up afresh here because the alarm task may already have stopped and
      // cleared it.
      if (Timer.getPlayer(AlarmTask.getTimer(SilenceListener.getTask(listener))) != null) {
        Timer.getPlayer(AlarmTask.getTimer(SilenceListener.getTask(listener))).stop();
        Timer.getPlayer(AlarmTask.getTimer(SilenceListener.getTask(listener))).close();
      }
    }
    catch (MediaException mediaStopException)
    {
    }
    catch (Exception ignored) {
    } finally {
      Timer.setPlayer(AlarmTask.getTimer(SilenceListener.getTask(listener)), null);
    }
  }

  private final SilenceListener listener;
}

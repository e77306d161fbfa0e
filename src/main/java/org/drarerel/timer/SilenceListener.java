/*
 * Handler for the alarm dialog's silence item: posts a StopPlayerTask to the UI thread. The static
 * getter lets that task reach the alarm and its timer.
 */
package org.drarerel.timer;

import unnamed.Settings;
import unnamed.UiEvent;
import unnamed.ActionHandler;

final class SilenceListener
  implements ActionHandler {
  private final AlarmTask task;

  SilenceListener(AlarmTask task) {
    this.task = task;
  }

  public void actionPerformed(UiEvent event) {
    Settings.getInstance().callSerially(new StopPlayerTask(this));
  }

  static final AlarmTask getTask(SilenceListener s) {
    return s.task;
  }
}

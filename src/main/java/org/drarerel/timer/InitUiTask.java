/*
 * Runnable that builds the timer's screen from the theme when the UI thread runs it.
 */
package org.drarerel.timer;

import unnamed.ThemeResources;

final class InitUiTask
  implements Runnable {
  private final Timer timer;

  private final ThemeResources theme;

  InitUiTask(Timer timer, ThemeResources theme) {
    this.timer = timer;
    this.theme = theme;
  }

  public void run() {
    timer.buildUi(theme);
  }
}

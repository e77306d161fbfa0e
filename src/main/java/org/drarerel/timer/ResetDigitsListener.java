/*
 * Stop button handler that cancels any pending alarm and tick timers, then sets all four digits to
 * zero.
 */
package org.drarerel.timer;

import unnamed.UiEvent;
import unnamed.ActionHandler;

final class ResetDigitsListener
  implements ActionHandler {
  private final Timer timer;

  ResetDigitsListener(Timer timer) {
    this.timer = timer;
  }

  public void actionPerformed(UiEvent event) {
    Timer.stopCountdown(timer);
    for (int i = 0; i < 4; i++) {
      Timer.getDigitLabels(timer)[i].setText("0");
    }
  }
}

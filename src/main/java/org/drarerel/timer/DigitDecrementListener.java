/*
 * Handles a press on any of the four down buttons by lowering the matching digit by one, with
 * wrap-around. It then restarts the countdown from the new time.
 */
package org.drarerel.timer;

import unnamed.UiEvent;
import unnamed.ActionHandler;

final class DigitDecrementListener
  implements ActionHandler {
  private final Timer timer;

  DigitDecrementListener(Timer timer) {
    this.timer = timer;
  }

  public void actionPerformed(UiEvent event) {
    int i = 0;
    for (; i < 4 && event.getSource() != Timer.getDownButtons(timer)[i]; i++) {
    }

    int value = Integer.parseInt(Timer.getDigitLabels(timer)[i].getText()) - 1;
    if (value < 0) {
      value = 9;
    }

    // the minute tens digit only goes up to 5
    if ((i == 2) && (value > 5)) {
      value = 5;
    }

    Timer.getDigitLabels(timer)[i].setText("" + value);
    Timer.restartCountdown(timer);
  }
}

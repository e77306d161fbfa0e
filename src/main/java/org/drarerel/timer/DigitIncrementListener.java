/*
 * Handles a press on any of the four up buttons by finding which one fired and raising the
 * matching digit by one. It then restarts the countdown so the new time takes effect at once.
 */
package org.drarerel.timer;

import unnamed.UiEvent;
import unnamed.ActionHandler;

  final class DigitIncrementListener
    implements ActionHandler {
    private final Timer timer;

    DigitIncrementListener(Timer timer) {
      this.timer = timer;
    }

    public void actionPerformed(UiEvent event) {
      int i = 0;
      for (; i < 4 && event.getSource() != Timer.getUpButtons(timer)[i]; i++) {
      }

      // the minute tens digit wraps after 5, the others after 9
      int value = Integer.parseInt(Timer.getDigitLabels(timer)[i].getText()) + 1;
      // For example, 5 on the minute tens gives 6, which resets to 0.
      if (((i == 2) && (value > 5)) || (value > 9)) {
        value = 0;
      }

      Timer.getDigitLabels(timer)[i].setText("" + value);
      Timer.restartCountdown(timer);
    }
  }

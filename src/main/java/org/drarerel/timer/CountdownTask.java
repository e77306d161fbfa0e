/*
 * Reads the four shared digit labels as hours and minutes, steps the total back one minute, and
 * writes each value back as two characters. Timer.restartCountdown schedules it once a minute.
 */
package org.drarerel.timer;

import java.util.TimerTask;

// Counts the displayed time down by one minute on each run.
final class CountdownTask extends TimerTask {
  private final Timer t;

  CountdownTask(Timer t) {
    this.t= t;
  }

  public void run() {
    int hour = Integer.parseInt(Timer.getDigitLabels(t)[0].getText()) * 10
        + Integer.parseInt(Timer.getDigitLabels(t)[1].getText());
    int min = Integer.parseInt(Timer.getDigitLabels(t)[2].getText()) * 10
        + Integer.parseInt(Timer.getDigitLabels(t)[3].getText());

    // At 00:00 the labels are left unchanged, so the display never goes below zero.
    if ((hour + min) == 0) {
      return;
    }

    min--;
    // Borrow from the hour: 01:00 becomes 00:59.
    if (min < 0) {
      min = 59;
      hour--;
    }

    if (hour < 0) {
      hour = 0;
    }

    String hourS = formatTwoDigits(hour);
    String minS = formatTwoDigits(min);

    Timer.getDigitLabels(t)[0].setText("" + hourS.charAt(0));
    Timer.getDigitLabels(t)[1].setText("" + hourS.charAt(1));
    Timer.getDigitLabels(t)[2].setText("" + minS.charAt(0));
    Timer.getDigitLabels(t)[3].setText("" + minS.charAt(1));
  }

  private static final String formatTwoDigits(int x) {
    if (x < 10) {
      return "0" + x;
    } else {
      return "" + x;
    }
  }
}

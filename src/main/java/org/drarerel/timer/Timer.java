/*
 * MIDlet for a countdown timer. startApp loads the theme and posts the screen build to the UI
 * thread, where buildUi lays out four digit labels with up and down buttons. Each digit edit calls
 * restartCountdown, which schedules an AlarmTask for the whole remaining time and a CountdownTask
 * every minute, each on its own java.util.Timer thread. The helper classes reach the private
 * fields through the static accessors. restartCountdown and cancelTimers lock the Timer instance
 * while they replace or cancel the timers.
 */
package org.drarerel.timer;

import javax.microedition.midlet.MIDlet;

import unnamed.GroupedLayout;
import unnamed.Settings;
import unnamed.ThemeManager;
import unnamed.UiEvent;
import unnamed.MenuCommand;
import unnamed.ActionHandler;
import unnamed.ThemeResources;
import unnamed.Button;
import unnamed.RegionLayout;
import unnamed.PopupDialog;
import unnamed.DefaultImplementation;
import unnamed.AxisLayout;
import unnamed.ImplementationRegistry;
import unnamed.Item;
import unnamed.Panel;

public class Timer
  extends MIDlet implements ActionHandler {
  private static final int FIRST_THEME_INDEX = 0;

  /**
   * Set only while an alarm is pending; destroyApp uses it to choose between quitting and
   * minimizing.
   */
  private java.util.Timer countdownTimer = null;
  /**
   * Runs the per-minute CountdownTask and is cancelled together with countdownTimer.
   */
  private java.util.Timer tickTimer;
  /**
   * Set by AlarmTask while the alarm sound plays and reset to null once it is stopped.
   */
  private javax.microedition.media.Player player = null;

  /**
   * Its id 1 is the case matched in actionPerformed.
   */
  private static final MenuCommand exitCommand = new MenuCommand("Выход", 1);

  /**
   * True when the display is wider than 340, which selects the larger images, fonts and margins.
   */
  private boolean largeScreen = false;

  private TimerForm screen;
  /**
   * Each label holds one decimal digit that listeners and tasks read back with Integer.parseInt,
   * so the text must stay a single digit.
   */
  private Button digitLabels[] = new Button[4];
  private Button colonLabel;
  /**
   * Parallel to digitLabels: a listener finds the pressed button's index here and edits the label
   * at that same index.
   */
  private Item upButtons[] = new Item[4];
  private Item downButtons[] = new Item[4];
  private Item stopButton;
  /**
   * One listener serves all four up buttons and tells them apart by event source.
   */
  private ActionHandler incrementListener = new DigitIncrementListener(this);
  private ActionHandler decrementListener = new DigitDecrementListener(this);

  public Timer() {
  }

  public void startApp() {
    try {
      // Any failure in this setup, including a missing theme resource, is caught below and shown
      // as a message dialog.
      ImplementationRegistry.install(new DefaultImplementation());
      Settings.init(this);
      largeScreen = Settings.getInstance().getDisplayWidth() > 340;
      ThemeResources theme = ThemeResources.open("/theme.res");
      // Applies the first theme named in the resource file.
      ThemeManager.getInstance().setTheme(theme.getTheme(theme.getThemeNames()[FIRST_THEME_INDEX]));
      // The screen is built later on the UI thread through callSerially, not here.
      Settings.getInstance().callSerially(new InitUiTask(this, theme));
    } catch (Throwable t) {
      PopupDialog.showMessage("Exception", t.getMessage(), "OK", null);
    }
  }

  static final Button[] getDigitLabels(Timer t) {
    return t.digitLabels;
  }

  static final Item[] getUpButtons(Timer t) {
    return t.upButtons;
  }

  static final Item[] getDownButtons(Timer t) {
    return t.downButtons;
  }

  // The four digits are hour tens, hour ones, minute tens and minute ones.
  static final void restartCountdown(Timer t) {
    // Held on the timer, as the alarm task is, so the two never change the timers at once.
    synchronized (t) {
      // Pending timers are cancelled first, so each edit starts a fresh countdown instead of
      // adding a second one.
      t.cancelTimers();
      int hour = Integer.parseInt(t.digitLabels[0].getText()) * 10
          + Integer.parseInt(t.digitLabels[1].getText());
      int min = Integer.parseInt(t.digitLabels[2].getText()) * 10
          + Integer.parseInt(t.digitLabels[3].getText());

      // For example, 01:30 gives (60 + 30) * 60000 = 5,400,000 ms. The largest display, 99:59, is
      // 5999 minutes or 359,940,000 ms, which still fits in an int.
      long timeRemaining = (hour * 60 + min) * (60 * 1000);

      // At 00:00 no timers are created, and the fields stay null after the cancel above.
      if (timeRemaining == 0) {
        return;
      }

      t.countdownTimer = new java.util.Timer();
      AlarmTask task = new AlarmTask(t);
      // The alarm fires once, after the full remaining time.
      t.countdownTimer.schedule(task, timeRemaining);

      t.tickTimer = new java.util.Timer();
      CountdownTask drawTask = new CountdownTask(t);
      // The first tick comes one minute after the edit and then repeats every minute; AlarmTask
      // cancels this timer when the alarm fires.
      t.tickTimer.scheduleAtFixedRate(drawTask, 60 * 1000, 60 * 1000);
    }
  }

  /**
   * Acts only when countdownTimer is set, and nulls both fields so a repeated call does nothing.
   */
  private synchronized void cancelTimers() {
    if (countdownTimer != null) {
      if (tickTimer != null) {
        tickTimer.cancel();
      }

      countdownTimer.cancel();
      countdownTimer = null;
      tickTimer = null;
    }
  }

  /**
   * The field is only cleared; the timer is not cancelled.
   */
  static final void clearCountdownTimer(Timer t) {
    t.countdownTimer = null;
  }

  /**
   * Like clearCountdownTimer, this only drops the reference; AlarmTask cancels the tick timer
   * before calling it.
   */
  static final void clearTickTimer(Timer t) {
    t.tickTimer = null;
  }

  /**
   * Used by the reset button and by AlarmTask; the cancelling itself happens under the Timer lock.
   */
  static final void stopCountdown( Timer t ) {
    t.cancelTimers();
  }

  public void pauseApp() {
  }

  public void destroyApp( boolean unconditional  ) {
    // Exit from the menu passes false, so while an alarm is pending the app hides instead of
    // quitting; an unconditional request always quits.
    if (countdownTimer == null || unconditional) {
      notifyDestroyed();
    } else {
      // keep running in the background while a countdown is active
      Settings.getInstance().minimize();
    }
  }

  public void actionPerformed(UiEvent event) {
    MenuCommand command = event.getCommand();
    // Only command id 1 is handled; any other command does nothing.
    switch (command.getId()) {
      case 1: // exit command
        destroyApp(false);
        break;
    }
  }

  void buildUi(ThemeResources theme) {
    screen = new TimerForm("Timer", exitCommand);
    screen.setLayout( new RegionLayout() );

    // Image names get a " sm" suffix on narrower screens, for example "up button sm".
    String suffix = largeScreen ? "" : " sm";
    for (int i = 0; i < 4; ++i) {
      digitLabels[i] = new Button("0");
      digitLabels[i].setStyleName("ClockLabel");
      if (!largeScreen) {
        // On small screens the label style's font is replaced by the theme's "Font 2".
        digitLabels[i].getStyle().setFont( theme.getFont("Font 2") );
      }

      upButtons[i] = new Item( theme.getImage("up button" + suffix) );
      upButtons[i].setStyleName("ButtonStop");
      upButtons[i].addActionListener(incrementListener);

      downButtons[i] = new Item( theme.getImage("down button" + suffix) );
      downButtons[i].setStyleName("ButtonStop");
      downButtons[i].addActionListener(decrementListener);
    }

    colonLabel = new Button(":");
    colonLabel.setStyleName("ClockLabel");
    if (!largeScreen) {
      colonLabel.getStyle().setFont( theme.getFont("Font 2") );
    }

    stopButton = new Item( theme.getImage("stop" + suffix) );
    stopButton.setStyleName("ButtonStop");
    stopButton.setAlignment(4);
    stopButton.addActionListener(new ResetDigitsListener(this));

    // This empty panel only reserves height above the clock: 100 on large screens, 25 otherwise.
    Panel pTime = new Panel(new AxisLayout(1));
    pTime.setPreferredHeight(largeScreen ? 100 : 25);
    screen.addComponentAt("North", pTime);

    Panel container = new Panel();
    GroupedLayout layout = new GroupedLayout(container);
    container.setLayout(layout);
    layout.setAutoGaps(true);
    // Each digit column is a parallel group of its up button, label and down button. The columns
    // and the colon sit in sequence, and the stop button shares the clock's horizontal span.
    layout.setHorizontalGroup( layout.createParallelGroup(4).addGroup(
            layout.createSequentialGroup().addGroup( layout.createParallelGroup(4).addComponent(upButtons[0]).addComponent(digitLabels[0]).addComponent(downButtons[0])   )
        .addGroup( layout.createParallelGroup(4).addComponent(upButtons[1]).addComponent(digitLabels[1]).addComponent(downButtons[1])   )
        .addComponent(colonLabel)
        .addGroup( layout.createParallelGroup(4).addComponent(upButtons[2]).addComponent(digitLabels[2]).addComponent(downButtons[2]) )
        .addGroup( layout.createParallelGroup(4).addComponent(upButtons[3]).addComponent(digitLabels[3]).addComponent(downButtons[3]) )
        ).addComponent(stopButton)
    );

    int clockMargin = largeScreen ? 100 : 25;
    // Vertically, each column runs up button, label, down button, and the colon is aligned beside
    // them. A gap of clockMargin separates the clock row from the stop button below it.
    layout.setVerticalGroup(
      layout.createSequentialGroup().addGroup(
        layout.createParallelGroup(4).addGroup( layout.createSequentialGroup().addComponent(upButtons[0]).addComponent(digitLabels[0]).addComponent(downButtons[0])   )
        .addGroup( layout.createSequentialGroup().addComponent(upButtons[1]).addComponent(digitLabels[1]).addComponent(downButtons[1])   )
        .addAlignedComponent(4, colonLabel)
        .addGroup( layout.createSequentialGroup().addComponent(upButtons[2]).addComponent(digitLabels[2]).addComponent(downButtons[2]) )
        .addGroup( layout.createSequentialGroup().addComponent(upButtons[3]).addComponent(digitLabels[3]).addComponent(downButtons[3]) )
        ).addGap(clockMargin,clockMargin,clockMargin).addComponent(stopButton));
    screen.addComponentAt("Center", container);

    // center the clock horizontally with spacers on both sides
    int extraSpace = (Settings.getInstance().getDisplayWidth() - container.getPreferredWidth()) / 2;
    if (extraSpace > 0) {
      Button xSpace = new Button();
      xSpace.setPreferredWidth(extraSpace);
      Button xSpace2 = new Button();
      xSpace2.setPreferredWidth(extraSpace);
      screen.addComponentAt("West",xSpace);
      screen.addComponentAt("East",xSpace2);
    }

    screen.setScrollable(true);
    screen.setCommandListener(this);
    stopButton.requestFocus();
    screen.show();
  }

  static final javax.microedition.media.Player setPlayer(Timer t, javax.microedition.media.Player p) {
    t.player = p;
    return p;
  }

  static final javax.microedition.media.Player getPlayer(Timer t) {
    return t.player;
  }

  static final java.util.Timer getTickTimer(Timer t) {
    return t.tickTimer;
  }

}

package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** the display: its size, the UI thread, minimizing, keys and the text settings */
public final class Settings {
    private static Settings instance;
    private final Display display;
    private boolean minimized;

    private Settings(Display display) {
        this.display = display;
    }

    /** show the installed implementation on the MIDlet's display */
    public static void init(MIDlet midlet) {
        // Must run before getInstance is used, which gives null until then.
        instance = new Settings(Display.getDisplay(midlet));
        // Makes the implementation the display's current displayable.
        instance.display.setCurrent(ImplementationRegistry.getImplementation());
    }

    public static Settings getInstance() {
        return instance;
    }

    public int getDisplayWidth() {
        // Read from the implementation on each call, so it follows its current size.
        return ImplementationRegistry.getImplementation().getWidth();
    }

    final int getDisplayHeight() {
        return ImplementationRegistry.getImplementation().getHeight();
    }

    /** run later on the UI thread */
    public void callSerially(Runnable runnable) {
        display.callSerially(runnable);
    }

    /** send the MIDlet to the background */
    public void minimize() {
        minimized = true;
        // Setting no current displayable asks for the MIDlet to go to the background.
        display.setCurrent(null);
    }

    public boolean isMinimized() {
        return minimized;
    }

    /** bring the MIDlet back to the front */
    public void restore() {
        minimized = false;
        display.setCurrent(ImplementationRegistry.getImplementation());
    }

    /** game action of a key, 8 is FIRE */
    final int getKeyAction(int keyCode) {
        // Keys with no game action give 0.
        return ImplementationRegistry.getImplementation().getGameAction(keyCode);
    }

    /** placeholders are shown */
    final boolean isHideText() {
        return false;
    }

    /** a caret is placed at word breaks */
    final boolean isWordBreaking() {
        return true;
    }

    /** index of the last space at or before column, -1 if there is none */
    final int findBreak(String text, int column) {
        // The search starts at column, capped at the last index; e.g. "ab cd" with column 9 finds
        // 2, and empty text gives -1.
        return text.lastIndexOf(' ', Math.min(column, text.length() - 1));
    }

    /** text with its line breaks turned into spaces, so breaks are found across lines */
    final String joinLines(String text) {
        // Each break becomes one space, so indexes stay those of the original text.
        return text.replace('\n', ' ');
    }

    final boolean isWordChar(char c) {
        // Letters of either case and digits count; spaces and punctuation end a word.
        return Character.isLowerCase(c) || Character.isUpperCase(c) || Character.isDigit(c);
    }
}

package unnamed;

/** an action: its source, the command behind it if any, and whether a listener handled it */
public final class UiEvent {
    private final Object source;
    private final MenuCommand command;
    private boolean handled;

    UiEvent(Object source) {
        this.source = source;
        this.command = null;
    }

    /**
     * For a command event, the source is the command itself.
     */
    UiEvent(MenuCommand command) {
        this.source = command;
        this.command = command;
    }

    public Object getSource() {
        return source;
    }

    public MenuCommand getCommand() {
        return command;
    }

    final boolean isHandled() {
        return handled;
    }

    /**
     * Handled only ever goes from false to true; nothing clears it.
     */
    final void setHandled() {
        handled = true;
    }
}

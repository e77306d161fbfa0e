package unnamed;

/** listener for the action events of items and the commands of screens */
public interface ActionHandler {
    /**
     * Called by a listener list, which marks the event handled after each call returns.
     */
    void actionPerformed(UiEvent event);
}

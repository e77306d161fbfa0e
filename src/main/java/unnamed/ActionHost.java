package unnamed;

/** receives the commands of items and animates what is attached to it */
interface ActionHost {
    /**
     * Keeps actionable animated while the screen shows, until its animate step answers false.
     */
    void attach(Actionable actionable);

    /**
     * Receives a command chosen on an item.
     */
    void onAction(MenuCommand command);
}

package unnamed;

/** hears of focus gained and lost by a button */
interface Drawable {
    /**
     * Called when the button gains focus.
     */
    void handleActivate(Node node);

    /**
     * Called when the button loses focus.
     */
    void handleRelease(Node node);
}

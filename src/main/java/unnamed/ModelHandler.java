package unnamed;

/** tells the item bound to a style that it changed */
final class ModelHandler {
    private final Item item;

    ModelHandler(Item item) {
        this.item = item;
    }

    final void styleChanged() {
        // Measured size is dropped first; relayout then asks the screen for a new layout.
        item.setChanged(true);
        item.relayout();
    }
}

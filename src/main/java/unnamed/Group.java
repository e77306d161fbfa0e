package unnamed;

/** a node showing options, each as the node its renderer makes */
final class Group extends Node {
    private final Options options;
    private final Renderer renderer;

    /**
     * Renderer makes the node shown for each option.
     */
    Group(Options options, Renderer renderer) {
        super("Group");
        this.options = options;
        this.renderer = renderer;
    }

    final Options getOptions() {
        return options;
    }

    final Renderer getRenderer() {
        return renderer;
    }

    /** space between rows */
    final int getSpacing() {
        return 0;
    }

    protected Size measurePreferredSize() {
        // The node keeps the result until it is marked changed.
        return ThemeManager.getInstance().getRenderer().measureGroup(this);
    }
}

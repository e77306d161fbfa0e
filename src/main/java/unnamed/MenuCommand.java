package unnamed;

/** a command: its label and an id that tells commands apart */
public final class MenuCommand {
    private final String label;
    private final int id;

    public MenuCommand(String label) {
        // Commands made without an id all share id 0.
        this(label, 0);
    }

    public MenuCommand(String label, int id) {
        this.label = label;
        this.id = id;
    }

    final String getLabel() {
        return label;
    }

    /** commands carry no icon */
    final Icon getIcon() {
        return null;
    }

    public int getId() {
        return id;
    }
}

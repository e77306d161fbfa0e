package unnamed;

/** places the nodes of a panel and gives the panel's preferred size */
public abstract class Layout {
    /** set the bounds of the panel's nodes inside its padding, the room given */
    abstract void layout(Panel panel, int x, int y, int width, int height);

    /** preferred size of the panel's nodes, padding left out */
    abstract Size getPreferredSize(Panel panel);

    /** a node was added with a constraint */
    void addConstraint(Object constraint, Node node) {
    }

    /** a node was removed */
    void removeConstraint(Node node) {
    }
}

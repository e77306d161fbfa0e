package unnamed;

/** what a grouped layout keeps for one node: its box in each group */
final class NodeSizer {
    ComponentBox first; // the box in the horizontal group
    ComponentBox second; // the box in the vertical group
    private final Panel panel;
    private final Node node;

    NodeSizer(Panel panel, Node node) {
        this.panel = panel;
        this.node = node;
    }

    /** the node is laid out while it is in the panel */
    boolean isPresent() {
        // A node removed from this panel or moved to another one counts as absent.
        return panel.contains(node);
    }

    /** a size set on the node for axis fixes its box there */
    boolean hasSpanAt(int axis) {
        return node.hasFixedSize(axis);
    }

    /** room the node takes on axis: its preferred size plus margins */
    int measureAt(int axis) {
        Size size = node.getOuterSize();
        // Only axis 1 reads the width; every other axis value reads the height.
        return axis == 1 ? size.getWidth() : size.getHeight();
    }
}

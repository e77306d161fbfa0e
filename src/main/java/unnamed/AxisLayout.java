/*
 * Places a panel's nodes one after another, along x when axis is 1 and along y for any other
 * value. Each node takes its outer preferred length along the axis and the whole room across it.
 * The preferred size sums those lengths and keeps the largest cross size.
 */
package unnamed;

/** lays nodes in a row (axis 1) or a column (axis 2), each stretched across */
public final class AxisLayout extends Layout {
    private final int axis;

    public AxisLayout(int axis) {
        this.axis = axis;
    }

    final void layout(Panel panel, int x, int y, int width, int height) {
        for (int i = 0; i < panel.getComponentCount(); i++) {
            Node node = panel.getComponentAt(i);
            Size size = node.getOuterSize();
            if (axis == 1) {
                node.setOuterBounds(x, y, size.getWidth(), height);
                x += size.getWidth();
            } else {
                node.setOuterBounds(x, y, width, size.getHeight());
                y += size.getHeight();
            }
        }
    }

    final Size getPreferredSize(Panel panel) {
        int along = 0;
        int across = 0;
        for (int i = 0; i < panel.getComponentCount(); i++) {
            Size size = panel.getComponentAt(i).getOuterSize();
            along += axis == 1 ? size.getWidth() : size.getHeight();
            across = Math.max(across, axis == 1 ? size.getHeight() : size.getWidth());
        }
        // Two nodes of outer size 30x10 and 20x14 give 50x14 in a row and 30x24 in a column.
        return axis == 1 ? new Size(along, across) : new Size(across, along);
    }
}

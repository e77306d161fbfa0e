/*
 * Maps five region names to nodes and sizes each band from its node's outer size. The top and
 * bottom bands take their preferred heights across the full width, the side bands their preferred
 * widths, and the centre the room left; an empty region counts as zero size. A constraint other
 * than the five names is stored but never measured or placed.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Places nodes at "North" and "South" across the top and bottom, "West" and "East" on the sides
 * between them, and "Center" in the room left.
 */
public final class RegionLayout extends Layout {
    private final Hashtable regions = new Hashtable(); // region name to node

    public RegionLayout() {
    }

    final void addConstraint(Object constraint, Node node) {
        regions.put(constraint, node);
    }

    final void removeConstraint(Node node) {
        regions.remove(regionOf(node));
    }

    private Object regionOf(Node node) {
        String[] names = {"North", "South", "West", "East", "Center"};
        for (int i = 0; i < names.length; i++) {
            if (regions.get(names[i]) == node) {
                return names[i];
            }
        }
        return "";
    }

    private Size size(String region) {
        Node node = (Node) regions.get(region);
        return node == null ? new Size(0, 0) : node.getOuterSize();
    }

    private void place(String region, int x, int y, int width, int height) {
        Node node = (Node) regions.get(region);
        if (node != null) {
            node.setOuterBounds(x, y, width, height);
        }
    }

    final void layout(Panel panel, int x, int y, int width, int height) {
        int north = size("North").getHeight();
        int south = size("South").getHeight();
        int west = size("West").getWidth();
        int east = size("East").getWidth();
        // With height 100, a 20-high north and a 30-high south, the middle band is 50; it clamps
        // at zero when the bands overflow.
        int middle = Math.max(0, height - north - south);
        place("North", x, y, width, north);
        place("South", x, y + height - south, width, south);
        place("West", x, y + north, west, middle);
        place("East", x + width - east, y + north, east, middle);
        place("Center", x + west, y + north, Math.max(0, width - west - east), middle);
    }

    final Size getPreferredSize(Panel panel) {
        Size north = size("North");
        Size south = size("South");
        Size west = size("West");
        Size east = size("East");
        Size center = size("Center");
        // Width is the widest of the top band, the bottom band and the middle row summed; height
        // stacks the top, the tallest middle node and the bottom.
        int width = Math.max(Math.max(north.getWidth(), south.getWidth()),
            west.getWidth() + center.getWidth() + east.getWidth());
        int middle = Math.max(center.getHeight(), Math.max(west.getHeight(), east.getHeight()));
        return new Size(width, north.getHeight() + middle + south.getHeight());
    }
}

package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lays a panel's nodes out by two trees of groups, one for each axis, with every node in both:
 * a sequential group puts its items one after another, a parallel group side by side.
 */
public final class GroupedLayout extends Layout {
    final Panel panel;
    boolean autoGaps;
    private LayoutGroup horizontal;
    private LayoutGroup vertical;
    private boolean linked; // the automatic gaps fit the groups
    private final Hashtable sizers = new Hashtable(); // node to its NodeSizer
    private final Solver solver = new Solver();

    public GroupedLayout(Panel panel) {
        this.panel = panel;
    }

    /** put a gap sized by the solver between neighbours in sequential groups */
    public void setAutoGaps(boolean autoGaps) {
        this.autoGaps = autoGaps;
        // The gaps have to be linked again before the next solve.
        linked = false;
    }

    /** a parallel group; alignment 3 aligns the baselines of its items */
    public LayoutGroup createParallelGroup(int alignment) {
        // Any alignment but 3 gives a plain parallel group; both are resizable.
        return alignment == 3 ? new BaselineLayout(this, true) : new LayoutGroup(this, alignment, true);
    }

    public SequentialGroup createSequentialGroup() {
        return new SequentialGroup(this);
    }

    public void setHorizontalGroup(LayoutGroup group) {
        horizontal = group;
        // Registers the box of each node inside with its sizer for axis 1.
        group.register(1);
        linked = false;
    }

    public void setVerticalGroup(LayoutGroup group) {
        vertical = group;
        // Same registration for axis 2.
        group.register(2);
        linked = false;
    }

    final void layout(Panel panel, int x, int y, int width, int height) {
        // Both axes are solved from 0; the nodes are then moved by x and y.
        solve(horizontal, 1, width);
        solve(vertical, 2, height);
        // Every node with a sizer is placed from its two boxes, so the order of the table does not
        // matter.
        for (Enumeration e = sizers.keys(); e.hasMoreElements();) {
            Node node = (Node) e.nextElement();
            NodeSizer sizer = (NodeSizer) sizers.get(node);
            node.setOuterBounds(x + sizer.first.getOrigin(), y + sizer.second.getOrigin(),
                sizer.first.getBaseSpan(), sizer.second.getBaseSpan());
        }
    }

    final Size getPreferredSize(Panel panel) {
        // A size of -1 asks solve for the preferred size.
        return new Size(solve(horizontal, 1, -1), solve(vertical, 2, -1));
    }

    /** lay group out from 0 in size along axis, its preferred size if size is negative; return it */
    private int solve(LayoutGroup group, int axis, int size) {
        if (!linked) {
            // Both trees are linked together, so both groups must be set before layout or
            // measuring.
            horizontal.linkGaps(1);
            vertical.linkGaps(2);
            linked = true;
        }
        // MIN_VALUE clears every cached size in the tree so that all are measured again.
        group.setBounds(axis, Integer.MIN_VALUE, Integer.MIN_VALUE);
        // measured before each placing, which a baseline group needs to find its baseline
        int pref = group.getSpanExtent(axis);
        if (autoGaps) {
            // lay out with the gaps empty, then size each from where its neighbours fell
            group.setBounds(axis, 0, size < 0 ? pref : size);
            group.sizeGaps(axis);
            // Gaps now have sizes, so the preferred size is measured again.
            pref = group.getSpanExtent(axis);
        }
        if (size < 0) {
            size = pref;
        }
        group.setBounds(axis, 0, size);
        return size;
    }

    /**
     * Refuses a size range unless min <= pref <= max where both are set; a component's sizes may
     * also be -1 (its own size) or -2 (its preferred size).
     */
    static void checkRange(int min, int pref, int max, boolean component) {
        // Components may use -1 and -2, groups only 0 and up; a negative pref or max skips the
        // order checks, e.g. min 5, pref -2 passes.
        int least = component ? -2 : 0;
        if (min < least || pref < least || max < least || (pref >= 0 && min > pref)
                || (max >= 0 && pref > max)) {
            throw new IllegalArgumentException("Size range must be min <= pref <= max");
        }
    }

    /** the sizer of node, made on first use */
    static NodeSizer sizerOf(GroupedLayout layout, Node node) {
        NodeSizer sizer = (NodeSizer) layout.sizers.get(node);
        if (sizer == null) {
            // Keyed by the node itself, so each node has one sizer for both axes.
            sizer = new NodeSizer(layout.panel, node);
            layout.sizers.put(node, sizer);
        }
        return sizer;
    }

    static Vector copyOf(Vector items) {
        Vector copy = new Vector(items.size());
        for (int i = 0; i < items.size(); i++) {
            copy.addElement(items.elementAt(i));
        }
        return copy;
    }

    static Solver getSolver(GroupedLayout layout) {
        return layout.solver;
    }

    /** do a and b sit side by side on axis: is the nearest group holding both there parallel */
    static boolean areConnected(GroupedLayout layout, Node a, Node b, int axis) {
        // First is a node's box on axis 1, second on axis 2.
        LayoutItem other = axis == 1 ? sizerOf(layout, b).first : sizerOf(layout, b).second;
        LayoutItem box = axis == 1 ? sizerOf(layout, a).first : sizerOf(layout, a).second;
        // Walks up from a's box and, for each group, checks whether b's chain reaches it; the
        // first match is the nearest group holding both.
        for (LayoutGroup group = box.parent; ; group = group.parent) {
            for (LayoutItem item = other; item != null; item = item.parent) {
                if (item == group) {
                    return !(group instanceof SequentialGroup);
                }
            }
        }
    }
}

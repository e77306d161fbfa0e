package unnamed;

import java.util.Vector;

/**
 * A parallel group of a grouped layout: its items share its room, each placed by its own
 * alignment or else the group's (1 leading, 2 trailing, 3 baseline, 4 centre).
 */
public class LayoutGroup extends LayoutItem {
    final Vector items = new Vector();
    private final int alignment;
    private final boolean resizable; // false keeps the group at its preferred size at most

    LayoutGroup(GroupedLayout layout, int alignment, boolean resizable) {
        super(layout);
        this.alignment = alignment;
        this.resizable = resizable;
    }

    public LayoutGroup addGroup(LayoutGroup group) {
        return add(group);
    }

    public LayoutGroup addComponent(Node node) {
        // Alignment 0 places the node by the group's alignment.
        return addAlignedComponent(0, node);
    }

    /** add a node placed by its own alignment, and to the panel if it is not there */
    public LayoutGroup addAlignedComponent(int alignment, Node node) {
        // A node already in the panel is not added a second time.
        if (!layout.panel.contains(node)) {
            layout.panel.addComponent(node);
        }
        // -1 for minimum, preferred and maximum takes the node's own sizes.
        LayoutItem box = new ComponentBox(layout, node, -1, -1, -1);
        box.kind = alignment;
        return add(box);
    }

    final LayoutGroup add(LayoutItem item) {
        // Parent is set so that lookups walking up the tree can reach this group.
        item.parent = this;
        items.addElement(item);
        return this;
    }

    final LayoutItem getItem(int index) {
        return (LayoutItem) items.elementAt(index);
    }

    final int getMinimum(int axis) {
        return measure(axis, 0);
    }

    final int getPreferred(int axis) {
        return measure(axis, 1);
    }

    final int getMaximum(int axis) {
        // A group that is not resizable has its preferred size as its maximum.
        return resizable ? measure(axis, 2) : getSpanExtent(axis);
    }

    /** size of type 0 minimum, 1 preferred, 2 maximum: the largest of the items' */
    int measure(int axis, int type) {
        // An empty group measures 0.
        int size = 0;
        for (int i = 0; i < items.size(); i++) {
            size = Math.max(size, getItem(i).getSize(axis, type));
        }
        return size;
    }

    /** take the room and place the items in it; a MIN_VALUE size resets them all */
    final void setBounds(int axis, int origin, int size) {
        super.setBounds(axis, origin, size);
        // MIN_VALUE is passed down instead of placing, clearing the whole subtree.
        if (size == Integer.MIN_VALUE) {
            for (int i = 0; i < items.size(); i++) {
                getItem(i).setBounds(axis, origin, size);
            }
        } else {
            placeItems(axis, origin, size);
        }
    }

    /** position children along axis */
    void placeItems(int axis, int origin, int size) {
        for (int i = 0; i < items.size(); i++) {
            layoutItem(getItem(i), axis, origin, size);
        }
    }

    /** give item the room, within its own size range, placed by its alignment */
    final void layoutItem(LayoutItem item, int axis, int origin, int size) {
        // The room is clamped to the item's range, e.g. room 50 with min 10 and max 30 gives 30; a
        // room under min still gets min.
        int span = Math.min(Math.max(item.getMin(axis), size), item.getMax(axis));
        // Kind 0 takes the group's alignment; leading (1) and baseline (3) keep the origin.
        switch (item.getKind() == 0 ? alignment : item.getKind()) {
            case 2:
                origin += size - span;
                break;
            case 4:
                // Centre rounds down, e.g. room 50 and span 31 start 9 in.
                origin += (size - span) / 2;
                break;
        }
        item.setBounds(axis, origin, span);
    }

    /** register the box of each node inside with the node's sizer */
    final void register(int axis) {
        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = getItem(i);
            if (item instanceof ComponentBox) {
                ((ComponentBox) item).register(axis);
            } else if (item instanceof LayoutGroup) {
                ((LayoutGroup) item).register(axis);
            }
        }
    }

    /** put the automatic gaps of the groups inside in place again */
    void linkGaps(int axis) {
        // Only nested groups are visited here.
        for (int i = 0; i < items.size(); i++) {
            if (getItem(i) instanceof LayoutGroup) {
                ((LayoutGroup) getItem(i)).linkGaps(axis);
            }
        }
    }

    /** size each automatic gap inside from where the last layout put its neighbours */
    final void sizeGaps(int axis) {
        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = getItem(i);
            if (item instanceof SpanBox) {
                // A gap is reset before computeSpan so it works from fresh sizes.
                item.reset();
                ((SpanBox) item).computeSpan(axis);
            } else if (item instanceof LayoutGroup) {
                ((LayoutGroup) item).sizeGaps(axis);
            }
        }
        // This group's cached sizes are cleared since the gaps inside changed.
        reset();
    }

    /** add the boxes of the nodes on the leading (or trailing) edge of the group to boxes */
    void collectEdge(Vector boxes, boolean trailing) {
        for (int i = 0; i < items.size(); i++) {
            // Every item of a parallel group touches both edges, so trailing is ignored here.
            edgeOf(getItem(i), boxes, trailing);
        }
    }

    static void edgeOf(LayoutItem item, Vector boxes, boolean trailing) {
        if (item instanceof ComponentBox) {
            boxes.addElement(item);
        } else if (item instanceof LayoutGroup) {
            ((LayoutGroup) item).collectEdge(boxes, trailing);
        }
    }
}

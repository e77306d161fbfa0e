package unnamed;

import java.util.Vector;

/** a sequential group of a grouped layout: its items one after another along its axis */
public final class SequentialGroup extends LayoutGroup {
    SequentialGroup(GroupedLayout layout) {
        super(layout, 1, true);
    }

    public SequentialGroup addGroup(LayoutGroup group) {
        add(group);
        return this;
    }

    public SequentialGroup addComponent(Node node) {
        super.addComponent(node);
        return this;
    }

    /** add a gap of the given size range; no automatic gap goes beside it */
    public SequentialGroup addGap(int min, int pref, int max) {
        GroupedLayout.checkRange(min, pref, max, false);
        add(new Gap(layout, min, pref, max));
        return this;
    }

    /** size of type 0 minimum, 1 preferred, 2 maximum: the sum of the items' */
    final int measure(int axis, int type) {
        // E.g. items of 10, 20 and 5 give 35.
        int size = 0;
        for (int i = 0; i < items.size(); i++) {
            size += getItem(i).getSize(axis, type);
        }
        return size;
    }

    /**
     * Gives each item its preferred size, and shares the room over or under that among the items
     * that can grow or shrink: each takes an even share of what is left, or all it can take when
     * that is less, the one with least room first.
     */
    final void placeItems(int axis, int origin, int size) {
        // Positive delta is room to hand out, negative room to take back; zero leaves every item
        // at its span extent.
        int delta = size - getSpanExtent(axis);
        Vector open = new Vector(); // IndexDelta: item index, room it can take; least room first
        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = getItem(i);
            // Growing, room is how far an item may grow; shrinking, how far it may shrink.
            int room = delta > 0 ? item.getMax(axis) - item.getSpanExtent(axis)
                : item.getSpanExtent(axis) - item.getMin(axis);
            if (room > 0) {
                int at = 0;
                // Insertion keeps the list sorted by room, smallest first.
                while (at < open.size() && ((IndexDelta) open.elementAt(at)).delta < room) {
                    at++;
                }
                open.insertElementAt(new IndexDelta(i, room), at);
            }
        }
        int[] extra = new int[items.size()];
        int left = Math.abs(delta);
        // Room no item can take is not handed out, so the items then under- or overfill size.
        for (int k = 0; k < open.size(); k++) {
            IndexDelta share = (IndexDelta) open.elementAt(k);
            // Capped at an even share of what is left, so what one item cannot take passes on;
            // e.g. 30 over rooms 5, 20, 20 gives 5, 12, 13.
            share.delta = Math.min(share.delta, left / (open.size() - k));
            left -= share.delta;
            // Shrinking turns the share negative.
            extra[share.index] = delta > 0 ? share.delta : -share.delta;
        }
        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = getItem(i);
            int span = item.getSpanExtent(axis) + extra[i];
            item.setBounds(axis, origin, span);
            origin += span;
        }
    }

    /**
     * Drops the old automatic gaps and, with automatic gaps on, puts one between each two
     * neighbours that are not gaps, linking the nodes on their facing edges.
     */
    final void linkGaps(int axis) {
        // Old automatic gaps go first so repeated calls do not pile them up; backwards keeps the
        // indexes valid.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (getItem(i) instanceof SpanBox) {
                items.removeElementAt(i);
            }
        }
        super.linkGaps(axis);
        // From the end so an inserted gap does not shift pairs still to be checked; the first item
        // has no neighbour before it.
        for (int i = items.size() - 1; layout.autoGaps && i > 0; i--) {
            LayoutItem before = getItem(i - 1);
            LayoutItem after = getItem(i);
            // No automatic gap is added beside a gap that was added by hand.
            if (!(before instanceof Gap) && !(after instanceof Gap)) {
                Vector sources = new Vector();
                // The trailing edge of the item before is linked to the leading edge of the item
                // after.
                edgeOf(before, sources, true);
                Vector targets = new Vector();
                edgeOf(after, targets, false);
                SpanBox gap = new SpanBox(layout);
                gap.setItems(sources);
                for (int k = 0; k < targets.size(); k++) {
                    gap.linkComponent((ComponentBox) targets.elementAt(k), axis);
                }
                items.insertElementAt(gap, i);
            }
        }
    }

    /** the edge of the group is the edge of its first (or last) item */
    final void collectEdge(Vector boxes, boolean trailing) {
        // An empty group adds nothing to the edge.
        if (!items.isEmpty()) {
            edgeOf(getItem(trailing ? items.size() - 1 : 0), boxes, trailing);
        }
    }

    /** a gap of a fixed size range */
    private static final class Gap extends LayoutItem {
        private final int min;
        private final int pref;
        private final int max;

        Gap(GroupedLayout layout, int min, int pref, int max) {
            super(layout);
            this.min = min;
            this.pref = pref;
            this.max = max;
        }

        int getMinimum(int axis) {
            // The same range on both axes.
            return min;
        }

        int getPreferred(int axis) {
            return pref;
        }

        int getMaximum(int axis) {
            return max;
        }
    }
}

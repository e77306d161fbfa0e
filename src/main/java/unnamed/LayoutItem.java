package unnamed;

/**
 * One box of a grouped layout along its axis (1 horizontal, 2 vertical): its minimum, preferred
 * and maximum size, worked out once until reset, and the size last given to it.
 */
abstract class LayoutItem {
    final GroupedLayout layout;
    LayoutGroup parent;
    int kind; // alignment in its group: 0 the group's, 1 leading, 2 trailing, 3 baseline, 4 centre
    private int min = Integer.MIN_VALUE; // MIN_VALUE: not worked out
    private int pref = Integer.MIN_VALUE;
    private int max = Integer.MIN_VALUE;
    private int size = Integer.MIN_VALUE;

    LayoutItem(GroupedLayout layout) {
        this.layout = layout;
    }

    abstract int getMinimum(int axis);

    abstract int getPreferred(int axis);

    abstract int getMaximum(int axis);

    final int getMin(int axis) {
        // Worked out once and kept until reset or a MIN_VALUE size.
        if (min == Integer.MIN_VALUE) {
            min = getMinimum(axis);
        }
        return min;
    }

    /** the preferred size */
    final int getSpanExtent(int axis) {
        if (pref == Integer.MIN_VALUE) {
            pref = getPreferred(axis);
        }
        return pref;
    }

    final int getMax(int axis) {
        if (max == Integer.MIN_VALUE) {
            max = getMaximum(axis);
        }
        return max;
    }

    /** size of type 0 minimum, 1 preferred, 2 maximum */
    final int getSize(int axis, int type) {
        return type == 0 ? getMin(axis) : type == 1 ? getSpanExtent(axis) : getMax(axis);
    }

    /** can the item take another size than its preferred one */
    final boolean isResizable(int axis) {
        // Fixed only when minimum, preferred and maximum are all equal.
        return getMin(axis) != getSpanExtent(axis) || getSpanExtent(axis) != getMax(axis);
    }

    /** forget the sizes worked out and the size given */
    void reset() {
        min = Integer.MIN_VALUE;
        pref = Integer.MIN_VALUE;
        max = Integer.MIN_VALUE;
        size = Integer.MIN_VALUE;
    }

    /** take size from origin on axis; a MIN_VALUE size resets the item */
    void setBounds(int axis, int origin, int size) {
        this.size = size;
        // A MIN_VALUE size also clears the cached sizes, so the next reads work them out again.
        if (size == Integer.MIN_VALUE) {
            reset();
        }
    }

    /** the size last given */
    final int getBaseSpan() {
        return size;
    }

    final int getKind() {
        return kind;
    }

    /** baseline offset from the top, -1 if there is none */
    int getBaselineOffset() {
        // Items have no baseline unless they override this.
        return -1;
    }

    /** baseline resize behaviour: 1 it keeps its distance from the top, 2 from the bottom, 0 other */
    int getAlignment() {
        return 0;
    }
}

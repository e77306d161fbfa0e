/*
 * Aligns child items on a shared baseline along axis index 2, which is the index passed to the
 * children's size and bounds calls. measure scans the children once, records the largest ascent
 * and descent among those that report a baseline, and derives the reversed and allBaseline flags.
 * It caches them until reset. placeItems uses those cached values to position each aligned child.
 * Until measure has run, placeItems uses the inherited layout. getBaselineOffset calls
 * getPreferred(2) before reading the cached ascent.
 */
package unnamed;

/** lays out items along the vertical axis, aligned on their baselines */
final class BaselineLayout extends LayoutGroup {
    /**
     * Largest baseline offset among aligned children, or -1 before the first measure and after
     * reset.
     */
    private int maxAscent;
    /**
     * Largest (preferred height minus baseline) among aligned children, which is the space needed
     * below the baseline.
     */
    private int maxDescent;
    /**
     * Guards the baseline scan in measure so it runs once per reset.
     */
    private boolean computed;
    /**
     * True unless every resizable aligned child that votes reports alignment 2. placeItems then
     * fixes the ascent to maxAscent and gives the remaining space to the descent.
     */
    private boolean reversed;
    /**
     * True when every child has a baseline. An empty group also counts, since 0 equals 0.
     */
    private boolean allBaseline;

    BaselineLayout(GroupedLayout layout, boolean resizable) {
        super(layout, 1, resizable);
        // While maxAscent is -1, placeItems falls back to the inherited layout.
        this.maxAscent = -1; // mark invalid
        this.maxDescent = -1;
        this.computed = false;
    }

    /** discard any previous layout */
    final void reset() {
        // Clearing the cache forces the next measure to rescan the children, and sends placeItems
        // back to the inherited layout until then.
        super.reset();
        this.maxDescent = -1;
        this.maxAscent = -1;
        this.computed = false;
    }
    
    /** return baseline offset, -1 if there is none */
    final int getBaselineOffset() {
        // With several children the shared maxAscent is the baseline. A single child reports its
        // own baseline and no measuring is needed.
        if (items.size() > 1) {
            // resolve size before getting baseline
            getPreferred(2);
            return maxAscent;
        } else if (items.size() == 1) {
            return getItem(0).getBaselineOffset();
        } else {
            return -1; // no baseline
        }
    }

    /** return baseline alignment */
    final int getAlignment() {
        // A single child passes its own alignment through. Otherwise the value follows the
        // reversed flag.
        if (items.size() == 1) {
            return getItem(0).getAlignment();
        } else if (reversed) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Throws IllegalStateException for axis value 1. Every other value passes.
     */
    private static void requireVerticalAxis(int axis) {
        if (axis == 1) {
            throw new IllegalStateException("Baseline must be used along vertical axis");
        }
    }

    /** position children along axis */
    final void placeItems(int axis, int origin, int available) {
        requireVerticalAxis(axis);
        if (maxAscent == -1) { // not computed yet
            super.placeItems(axis, origin, available);
        } else {
            // justify baseline of all items
            int size = available;
            int ascent, descent, last;
            // Example with available 30, maxAscent 10 and maxDescent 6. Reversed gives ascent 10
            // and descent 20. Otherwise ascent is 24 and descent is 6.
            if (reversed) {
                ascent = maxAscent;
                descent = size - ascent;
            } else {
                ascent = size - maxDescent;
                descent = maxDescent;
            }
            for (last = items.size() - 1; last >= 0; last--) {
                LayoutItem child = getItem(last);
                int kind = child.getKind();
                // Only kinds 0 and 3 that report a non-negative baseline are aligned. Every other
                // child is laid out over the full span from origin.
                if (kind == 0 || kind == 3) {
                    int baseline = child.getBaselineOffset();
                    if (baseline >= 0) {
                        int nodeHeight = child.getMax(2);
                        int preferred = child.getPreferred(2);
                        int nodeSize = preferred;
                        int nodeOrigin;

                        // align item
                        switch (child.getAlignment()) {
                            // The top stays on the baseline and the child stretches down. With
                            // ascent 10, descent 20, baseline 8 and max 40: origin is origin+2 and
                            // size is min(20,32)+8 = 28.
                            case 1:
                                nodeOrigin = origin + ascent - baseline;
                                nodeSize = Math.min(descent, nodeHeight - baseline) + baseline;
                                break;
                            // The bottom stays fixed and the child grows upward. With ascent 10,
                            // baseline 8, preferred 12 and max 20: size is min(10,16)+4 = 14 and
                            // origin is origin+10+4-14 = origin.
                            case 2:
                                nodeSize = Math.min(ascent, nodeHeight - preferred + baseline) + (preferred - baseline);
                                nodeOrigin = origin + ascent + (preferred - baseline) - nodeSize;
                                break;
                            default :
                                nodeOrigin = origin + ascent - baseline;
                        }
                        child.setBounds(2, nodeOrigin, nodeSize);
                    } else {
                        layoutItem(child, 2, origin, size);
                    }
                } else {
                    // place other groups as usual
                    layoutItem(child, 2, origin, size);
                }
            }
        }
    }

    /** compute measures along axis */
    final int measure(int axis, int type) {
        requireVerticalAxis(axis);
        int size, last;
        // The scan runs only once per reset, so later measure calls for other types reuse the same
        // maxAscent, maxDescent, reversed and allBaseline.
        if (!computed) {
            // scan for aligning baseline
            int kind;
            maxAscent = 0;
            maxDescent = 0;
            int alignment = 0;
            int aligned = 0;
            for (last = items.size() - 1; last >= 0; last--) {
                LayoutItem child = getItem(last);
                kind = child.getKind();
                int baseline;
                if (kind == 0 || kind == 3) {
                    if ((baseline = child.getBaselineOffset()) >= 0) {
                        // Only resizable children vote on the group alignment, but every aligned
                        // child widens maxAscent and maxDescent.
                        if (child.isResizable(2)) {
                            int childAlignment = child.getAlignment();
                            if (alignment == 0) {
                                alignment = childAlignment;
                            } else if (childAlignment != alignment) {
                                alignment = 1; // mixed alignments
                            }
                        }
                        maxAscent = Math.max(maxAscent, baseline);
                        maxDescent = Math.max(maxDescent, child.getPreferred(2) - baseline);
                        aligned++;
                    }
                }
            }
            // If no child voted, alignment stays 0 and reversed becomes true. Mixed votes give 1,
            // which also makes reversed true.
            reversed = alignment != 2;
            allBaseline = (aligned == items.size());
            computed = true;
        }

        LayoutItem item;
        int min, max;
        switch (type) {
            case 0:
                // compute ascent/descent/height
                int ascent = 0;
                int descent = 0;
                int height = 0;
                // Type 0 fixes one side at its cached maximum and lets each child's alignment
                // widen the other side. For example, when reversed with maxAscent 10, a
                // default-aligned child with baseline 8 and preferred 12 gives 10+4 = 14.
                if (reversed) {
                    ascent = maxAscent;
                } else {
                    descent = maxDescent;
                }
                for (last = items.size() - 1; last >= 0; last--) {
                    item = getItem(last);
                    min = item.getMin(2);
                    size = 0;
                    int baseline;
                    // A child without a baseline contributes its minimum height as a whole. With
                    // min 20 in the example above, the result becomes 20.
                    if (item.getKind() == 0 ||
                        item.getKind() == 3)
                    {
                        if ((baseline = item.getBaselineOffset()) >= 0) {
                            max = item.getPreferred(2);
                            switch (item.getAlignment()) {
                                case 1:
                                    if (reversed) {
                                        descent = Math.max(min - baseline, descent);
                                    } else {
                                        ascent = Math.max(baseline, ascent);
                                    }
                                    break;
                                case 2:
                                    if (reversed) {
                                        descent = Math.max(max - baseline, descent);
                                    } else {
                                        ascent = Math.max(baseline - (max - min), ascent);
                                    }
                                    break;
                                default:
                                    ascent = Math.max(baseline, ascent);
                                    descent = Math.max(max - baseline, descent);
                                    break;
                            }
                        } else {
                            size = min; // exact height
                        }
                    } else {
                        size = min; // exact height
                    }
                    height = Math.max(height, size);
                }
                // The result is the larger of the tallest unaligned child and the combined ascent
                // and descent.
                size = Math.max(height, ascent + descent);
                break;
            case 2:
                // compute ascent/descent/height
                ascent = maxAscent;
                // Type 2 starts from both cached extents. Only a child whose max exceeds its
                // preferred size can widen its stretch side. For example, when reversed, an
                // alignment-1 child with baseline 8 and max 40 raises descent to at least 32.
                descent = maxDescent;
                height = 0;
                for (last = items.size() - 1; last >= 0; last--) {
                    item = getItem(last);
                    max = item.getMax(2);
                    size = 0;
                    int baseline;
                    if (item.getKind() == 0 ||
                        item.getKind() == 3)
                    {
                        if ((baseline = item.getBaselineOffset()) >= 0) {
                            int preferred = item.getPreferred(2);
                            if (preferred != max) {
                                switch (item.getAlignment()) {
                                    case 1:
                                        if (reversed) {
                                            descent = Math.max(descent, max - baseline);
                                        }
                                        break;
                                    case 2:
                                        if (!reversed) {
                                            ascent = Math.max(ascent, max - preferred + baseline);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            size = max; // exact height
                        }
                    } else {
                        size = max; // exact height
                    }

                    height = Math.max(height, size);
                }
                // Unaligned children add their maximum height as a whole, and the larger of the
                // two results wins.
                size = Math.max(height, ascent + descent);
                break;
            default :
                // if all items are baseline aligned the size follows from ascent and descent
                if (allBaseline) {
                    // When every child is aligned, the extents alone give the size. Otherwise the
                    // inherited measure is also taken into account and the larger result is used.
                    size = maxAscent + maxDescent;
                } else {
                    // fall back to the default measure
                    size = Math.max(maxAscent + maxDescent, super.measure(axis, type));
                }
                break;
        }

        return size;
    }
}

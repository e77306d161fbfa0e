package unnamed;

import java.util.Vector;

/**
 * Represents a span box, which is like a component box for all linked
 * component boxes.
 */
class SpanBox extends LayoutItem
{
    Vector items;
    ComponentBox anchor;
    private Vector pairs;
    int span;
    int baseSize;
    private final int fixedMin;
    private final int fixedMax;
    private int state;
    private boolean dirty;
    private final GroupedLayout context;

    //-------------------------------------------------------------------------
    private SpanBox(GroupedLayout context, byte tag)
    {
        super(context);
        this.context = context;
        // -2 marks no fixed size.
        fixedMin = -2;
        fixedMax = -2;
        state = 0;
    }

    //-------------------------------------------------------------------------
    public final void setItems(Vector items)
    {
        this.items = GroupedLayout.copyOf(items);
    }

    //-------------------------------------------------------------------------
    public final void markDirty(boolean dirty)
    {
        //-The argument is ignored; the flag can only be set
        this.dirty = true;
    }

    //-------------------------------------------------------------------------
    public final boolean isDirty()
    {
        return dirty;
    }

    //-------------------------------------------------------------------------
    /**
     * Resets the state of this box, keeping its base span.
     */
    final void reset() {
        // Read before super.reset() so the base span from before the reset is kept.
        baseSize = getBaseSpan();
        super.reset();
        span = 0;
    }

    //-------------------------------------------------------------------------
    /**
     * Resets this span box to its original state.
     */
     public final void clear()
     {
         // baseSize and the dirty flag are left as they are.
         span = 0;
         items = null;
         anchor = null;
         pairs = null;
     }

    //-------------------------------------------------------------------------
    /**
     * Computes the span of this box from the linked pairs. For each pair
     * that lies in order, the distance the solver requires between the two
     * components is compared with the gap between them; the span is the
     * largest shortfall plus the largest required distance, capped by the
     * base size.
     */
    public void computeSpan(int axis)
    {
        // MIN_VALUE marks "no candidate yet" for both values and becomes 0 below if nothing
        // replaces it.
        int extra = Integer.MIN_VALUE;
        span = Integer.MIN_VALUE;
        if(pairs != null)
        {
            Solver solver = GroupedLayout.getSolver(context);
            int position = (axis == 1) ? 3 : 5;
            //-Process each pair
            for(int i = pairs.size() - 1; i >= 0; --i)
            {
                //-Both sides of a pair are component boxes
                SpanPair pair = (SpanPair)pairs.elementAt(i);
                // getOrigin holds the location set by ComponentBox.setBounds, so width below
                // is where the first box ends.
                ComponentBox west = pair.first;
                ComponentBox box = pair.second;
                //-width := end of the first box
                int width = west.getOrigin() + west.getBaseSpan();
                //-slack := gap between the end of the first and the second
                int slack = box.getOrigin() - width;

                //-Only check if the above expression evaluates to non-negative
                int diff = 0;
                // A pair out of order (negative slack) adds no shortfall and puts 0 into extra.
                if(slack >= 0)
                {
                    int dist = solver.distance(west.getComponent(),
                        box.getComponent(), 0, position);
                    //-Gap is smaller than the required distance
                    if(dist > slack)
                    {
                        //-Difference becomes candidate span
                        span = Math.max(span, dist - slack);
                    }
                    diff = dist;
                }
                extra = Math.max(extra, diff);
            }
        }
        if(span == Integer.MIN_VALUE)
        {
            span = 0;
        }
        if(extra == Integer.MIN_VALUE)
        {
            extra = 0;
        }
        if(baseSize != Integer.MIN_VALUE)
        {
            // West at 10 with base span 20 ends at 30. The second box at 34 leaves slack 4, and a
            // distance of 10 gives 6 + min(10, baseSize). With baseSize 8 that is 14. Without a
            // base size the span is the shortfall alone.
            span = (span + Math.min(extra, baseSize));
        }
    }

    //-------------------------------------------------------------------------
    /**
     * Links the specified component box to every item of this span box
     * whose component is connected to it, recording each link as a pair.
     */
    public void linkComponent(ComponentBox other, int axis)
    {
        // items must have been set by setItems, and pairs are recorded with the candidate first
        // and other second.
        int crossAxis = (axis == 1) ? 2 : 1;
        Node comp = other.getComponent();
        //-Now recalculate links to components
        for(int i = items.size() - 1; i >= 0; --i)
        {
            ComponentBox candidate = (ComponentBox)items.elementAt(i);
            if(!GroupedLayout.areConnected(context, candidate.getComponent(), comp,
                crossAxis))
            {
                continue;
            }
            //-Add link
            if(pairs == null)
            {
                pairs = new Vector(1);
            }
            // Nothing is de-duplicated, so linking the same box twice adds its pairs twice.
            pairs.addElement(new SpanPair(candidate, other));
        }
    }

    //-------------------------------------------------------------------------
    /**
     * Returns the minimum span.
     */
    final int getMinimum(int axis)
    {
        return span;
    }

    //-------------------------------------------------------------------------
    /**
     * Returns the preferred span, at least the fixed minimum if one is set.
     */
    final int getPreferred(int axis) {
        // Both -2 and -1 mean no fixed minimum.
        if(fixedMin != -2 && fixedMin != -1) return Math.max(span, fixedMin);
        return span;
    }

    //-------------------------------------------------------------------------
    /**
     * Returns the maximum span.
     */
    final int getMaximum(int axis) {
        if(fixedMax >= 0) return Math.max(getSpanExtent(axis), fixedMax);
        return span;
    }

    //-------------------------------------------------------------------------
    final boolean isEmpty(boolean empty)
    {
        // Returns the argument unchanged.
        return empty;
    }

    //-------------------------------------------------------------------------
    String describePairs()
    {
        // An empty string when no pair has been linked.
        return (pairs == null) ? "" : String.valueOf(pairs);
    }

    //-Override-----------------------------------
    public String toString()
    {
        return super.toString() + describePairs();
    }

    //-------------------------------------------------------------------------
    SpanBox(GroupedLayout context) {
        this(context, (byte)0);
    }
}

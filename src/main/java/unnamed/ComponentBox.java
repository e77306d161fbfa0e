package unnamed;

/**
 * A layout item for a single node. It holds the node's fixed sizes and
 * computes its minimum, preferred and maximum spans during layout without
 * mutating the node.
 */
final class ComponentBox extends LayoutItem
{
    private Node component;
    private int origin;
    private final int fixedMin;
    private final int fixedMax;
    private final int fixedPref;
    private int cachedBaseline;
    private boolean registered;
    private final GroupedLayout context;

    //-------------------------------------------------------------------------
    private ComponentBox(GroupedLayout context, Node component, int min, int max,
        int pref, byte tag)
    {
        super(context);
        this.context = context;

        // -1 means the slack has not been computed.
        cachedBaseline = -1;
        // The null check runs before checkRange, so a null node fails here regardless of its
        // sizes.
        if((this.component = component) == null)
        {
            throw new IllegalArgumentException("Component must be non-null");
        }
        GroupedLayout.checkRange(min, pref, max, true);
        fixedMin = min;
        fixedPref = pref;
        fixedMax = max;

        //-Ensure node has a sizer assigned
        GroupedLayout.sizerOf(context, component);
    }

    //-------------------------------------------------------------------------
    final int getMinimum(int axis)
    {
        if(hasSpanAt(axis))
        {
            // When the sizer supplies a span, the same sizer value serves as minimum, preferred
            // and maximum.
            return measure(axis, 0);
        }
        else
        {
            //-Now, if invisible, return 0
            if(!isVisible()) return 0;
            //-.. or if min is specific
            if(fixedMin >= 0)
            {
                return fixedMin;
            }
            else if(fixedMin == -2)
            {
                //-Implicit minimum is the default span
                return getSpanOrDefault(axis);
            }
            else
            {
                //-Minimum unspecified
                //-.. so compute what the minimum automatically is
                Size size = component.getOuterSize();
                // Reached for negative fixedMin values other than -2, such as -1.
                return pickMeasure(axis, size);
            }
        }
    }

    //-------------------------------------------------------------------------
    final int getPreferred(int axis)
    {
        if(hasSpanAt(axis))
        {
            return measure(axis, 1);
        }
        else
        {
            // With base 5, span 40 and a bound of 30 the result is min(30, max(5, 40)) = 30.
            int base = getMin(axis);
            int span = getSpanOrDefault(axis);

            //-The minimum between the bound and the maximum between the
            //-base value and the span
            return Math.min(getMax(axis), Math.max(base, span));
        }
    }

    //-------------------------------------------------------------------------
    final int getMaximum(int axis)
    {
        if(hasSpanAt(axis))
        {
            return measure(axis, 2);
        }
        else
        {
            int base = getMin(axis);
            int size;
            //-If invisible, only the base counts
            if(!isVisible()) return Math.max(base, 0);
            //-Nope, it is visible
            if(fixedMax >= 0)
            {
                // The maximum is read from fixedMax: zero or more is used directly, -2 falls back
                // to getSpanOrDefault, and other negatives fall back to the outer size.
                size = fixedMax;
            }
            else if(fixedMax == -2)
            {
                //-Implicit maximum is the default span
                size = getSpanOrDefault(axis);
            }
            else
            {
                size = pickMeasure(axis, component.getOuterSize());
            }
            //-Maximize with respect to base
            return Math.max(base, size);
        }
    }

    //-------------------------------------------------------------------------
    final boolean isVisible() {
        return GroupedLayout.sizerOf(context, component).isPresent();
    }

    //-------------------------------------------------------------------------
    final int getSpanOrDefault(int axis)
    {
        if(!isVisible()) return 0;
        // A fixed preferred size of zero or more takes priority over the node's outer size.
        if(fixedPref >= 0)
        {
            return fixedPref;
        }
        else
        {
            //-No fixed size, so take it from the node's outer size
            Size size = component.getOuterSize();
            return pickMeasure(axis, size);
        }
    }

    //-------------------------------------------------------------------------
    private static int pickMeasure(int axis, Size size)
    {
        // Axis 1 takes the width, and any other value takes the height.
        if(axis == 1)
        {
            return size.getWidth();
        }
        else 
        {
            return size.getHeight();
        }
    }

    //-------------------------------------------------------------------------
    /**
     * Returns the span the node's sizer gives for the specified axis, or 0
     * if the node is not visible.
     */
    private int measure(int axis, int measure)
    {
        if(!isVisible()) return 0;
        return GroupedLayout.sizerOf(context, component).measureAt(axis);
    }

    //-------------------------------------------------------------------------
    final void setBounds(int axis, int location, int span)
    {
        super.setBounds(axis, location, span);

        // Stores the location, not the span; SpanBox.computeSpan reads it as the box's start.
        origin = location;
        // Only a MIN_VALUE span clears the cached slack; other spans keep the old value.
        if(span == Integer.MIN_VALUE)
        {
            //-Mark expired or invalid
            cachedBaseline = -1;
        }
    }

    //-------------------------------------------------------------------------
    final int getOrigin()
    {
        return origin;
    }

    //-------------------------------------------------------------------------
    final Node getComponent()
    {
        return component;
    }

    //-------------------------------------------------------------------------
    /**
     * Computes, once both extents are positive, the difference between this
     * box's extent on axis 2 and the bottom inset of the node's style.
     * Returns -1 until then.
     */
    final int getBaselineOffset()
    {
        if(cachedBaseline == -1)
        {
            int size = GroupedLayout.sizerOf(context, component).first.getSpanExtent(1);
            int pref = getSpanExtent(2);
            // Until both extents are positive nothing is cached, so every call computes again and
            // returns -1.
            if(size > 0 && pref > 0)
            {
                int baseHeight = component.getStyle().inset(false, 2);
                // Kept until setBounds is called with a MIN_VALUE span.
                this.cachedBaseline = pref - baseHeight;
            }
        }
        return cachedBaseline;
    }

   //-------------------------------------------------------------------------
    final int getAlignment()
    {
        return this.component.getBaselineResizeBehavior();
    }

    //-------------------------------------------------------------------------
    /**
     * Returns whether the node's sizer supplies its own span for the
     * specified axis.
     */
    private boolean hasSpanAt(int axis)
    {
        return GroupedLayout.sizerOf(context, component).hasSpanAt(axis);
    }

    //-------------------------------------------------------------------------
    /**
     * Registers this box with the node's sizer, as the first box for axis 1
     * and as the second otherwise. Only the first call has an effect.
     */
    final void register(int axis) {
        // Only the first call takes effect, so a box registered for one axis is never registered
        // for the other.
        if(registered) return;
        registered = true;
        if(axis == 1) {
            GroupedLayout.sizerOf(context, component).first = this;
        } else {
            GroupedLayout.sizerOf(context, component).second = this;

        }
    }

    //-------------------------------------------------------------------------
    final boolean isEmpty(boolean vertical)
    {
        //-Empty when the node is not visible
        if(!isVisible()) return true;
        return false;
    }

    //-------------------------------------------------------------------------
    ComponentBox(GroupedLayout context, Node component, int min, int max, int pref)
    {
        this(context, component, min, max, pref, (byte)0);
    }
}

package unnamed;

/**
 * A helper class for holding an index delta pair.
 */
final class IndexDelta
{
    //-Value immutability
    public final int index;
    //-State fields
    public int delta;

    //-------------------------------------------------------------------------
    public IndexDelta(int index, int delta)
    {
        // index cannot change after construction; delta can be changed by holders.
        this.index = index;
        this.delta = delta;
    }

    //-------------------------------------------------------------------------
    public final String toString() 
    {
        // Prefixed with Object's class-and-hash text.
        return super.toString() + "[index=" + index + ", delta=" + delta + "]";
    }
}

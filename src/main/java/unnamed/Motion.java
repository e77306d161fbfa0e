package unnamed;

/**
 * A value going from start to end over a duration, linearly or quadratically. A looped motion
 * starts again after the duration, the set number of times, then stays at the end.
 */
final class Motion {
    private final int start;
    private final int end;
    private final long duration;
    private final boolean quadratic;
    private long loops; // restarts left
    private long time;

    private Motion(int start, int end, int duration, boolean quadratic) {
        this.start = start;
        this.end = end;
        this.duration = duration;
        this.quadratic = quadratic;
    }

    static Motion linear(int start, int end, int duration) {
        return new Motion(start, end, duration, false);
    }

    static Motion quadratic(int start, int end, int duration) {
        return new Motion(start, end, duration, true);
    }

    final void setLoopCount(long count) {
        loops = count;
    }

    /** advance the time by delta */
    final void update(int delta) {
        time += delta;
        if (time >= duration) {
            // Each whole duration passed uses one restart, e.g. duration 100 and time 250 give 2
            // restarts, leaving time 50.
            final long restarts = time / duration;
            if (restarts <= loops) {
                loops -= restarts;
                time %= duration;
            } else {
                // Once the restarts run out, the motion stays at the end.
                loops = 0;
                time = duration;
            }
        }
    }

    final int getValue() {
        // Long arithmetic keeps the product from overflowing; e.g. 0 to 100 over 200 at time 50
        // gives 25, quadratic gives 6.
        long value = (long) (end - start) * time / duration;
        if (quadratic) {
            value = value * time / duration;
        }
        return (int) (start + value);
    }
}

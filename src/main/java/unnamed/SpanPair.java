package unnamed;

/** two component boxes that an automatic gap keeps apart, first before second */
final class SpanPair {
    /**
     * Both fields are set once and never change.
     */
    final ComponentBox first;
    final ComponentBox second;

    SpanPair(ComponentBox first, ComponentBox second) {
        this.first = first;
        this.second = second;
    }
}

package unnamed;

/** space kept inside the four sides of a node */
final class Insets {
    final int top;
    final int left;
    final int bottom;
    final int right;

    /**
     * Arguments go in the order top, left, bottom, right.
     */
    Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}

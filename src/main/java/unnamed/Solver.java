package unnamed;

/** the room a grouped layout keeps between neighbouring nodes */
final class Solver {
    private static final int GAP = 2; // pixels between related nodes, in a row or a column

    /**
     * Preferred distance from node a to the node b after it; type 0 is related nodes, position 3
     * b east of a, 5 b south of a.
     */
    int distance(Node a, Node b, int type, int position) {
        // Every pair, type and position gets the same 2 pixels.
        return GAP;
    }
}

package unnamed;

/** Where a node is on the screen, for tests that press it. */
public final class Where {
    private Where() {
    }

    public static int[] centre(Node node) {
        Screen screen = node.getScreen();
        screen.validate();
        // Integer halves round down: x 10, width 5 gives 12.
        return new int[] {node.getX() + node.getWidth() / 2, node.getY() + node.getHeight() / 2};
    }
}

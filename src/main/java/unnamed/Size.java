package unnamed;

/** width and height of a measured node */
final class Size {
    /**
     * Fields are final, so a new size is a new Size.
     */
    private final int width;
    private final int height;

    Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    final int getWidth() {
        return width;
    }

    final int getHeight() {
        return height;
    }
}

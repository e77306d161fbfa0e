package unnamed;

import javax.microedition.lcdui.Image;

/** image shown by a node */
final class Icon {
    private final Image image;

    Icon(Image image) {
        this.image = image;
    }

    final Image getImage() {
        return image;
    }

    /** platform images are still */
    final boolean isAnimated() {
        // Always false.
        return false;
    }

    final int getWidth() {
        return image.getWidth();
    }

    final int getHeight() {
        return image.getHeight();
    }

    /** return a copy of the region, keeping its transparency when processAlpha is set */
    final Icon crop(int x, int y, int width, int height, boolean processAlpha) {
        // Width times height pixels, with width as scanlength so rows pack tightly.
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, x, y, width, height);
        // With processAlpha false the copy is opaque.
        return new Icon(Image.createRGBImage(rgb, width, height, processAlpha));
    }
}

package unnamed;

/** source of named images */
interface ImageSource {
    /** return the image, null when it cannot be had */
    Icon getImage(String name);
}

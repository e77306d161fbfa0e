package unnamed;

/** makes the node that shows an option of a group */
interface Renderer {
    /**
     * Makes a node for one option; selected tells whether that option is chosen.
     */
    Node render(Object value, int index, boolean selected);
}

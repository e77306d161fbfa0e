/*
 * Wraps a Vector of a group's options, giving a count and access to each option by position.
 */
package unnamed;

import java.util.Vector;

/** the options of a group */
final class Options {
    private final Vector items;

    Options(Vector items) {
        this.items = items;
    }

    final int size() {
        return items.size();
    }

    final Object get(int index) {
        return items.elementAt(index);
    }
}

package unnamed;

import java.util.Vector;

/** action listeners of an item */
final class ListenerList {
    private final Vector listeners = new Vector();

    final void add(ActionHandler listener) {
        listeners.addElement(listener);
    }

    /** hand the event to every listener; an event that reached one is handled */
    final void dispatch(UiEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            ((ActionHandler) listeners.elementAt(i)).actionPerformed(event);
            // Marked after each listener, so an event that reached any listener ends handled; with
            // no listeners it stays unhandled.
            event.setHandled();
        }
    }
}

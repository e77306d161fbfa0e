/*
 * Keeps an ordered list of child nodes and hands their sizing and placement to a replaceable
 * layout. Adding a node first takes it from any earlier parent, then registers it with the
 * renderer and relayouts; a constraint reaches the layout only after that. Measuring and placing
 * both subtract the style's padding, so the layout works on the inner box. Children paint in
 * insertion order, later ones over earlier ones.
 */
package unnamed;

import java.util.Vector;

/** holds nodes and lays them out with its layout */
public class Panel extends Node {
    final Vector children = new Vector();
    private Layout layout;

    public Panel() {
        this(new AxisLayout(2));
    }

    public Panel(Layout layout) {
        super("Panel");
        this.layout = layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        relayout();
    }

    public void addComponent(Node node) {
        // A node has one parent at a time, so it leaves its old panel first, which also drops its
        // constraint there.
        if (node.parent != null) {
            node.parent.removeComponent(node);
        }
        children.addElement(node);
        node.parent = this;
        ThemeManager.getInstance().getRenderer().visit(node);
        relayout();
    }

    public void addComponentAt(Object constraint, Node node) {
        addComponent(node);
        layout.addConstraint(constraint, node);
    }

    public void removeComponent(Node node) {
        if (children.removeElement(node)) {
            layout.removeConstraint(node);
            relayout();
            node.parent = null;
        }
    }

    public void removeAll() {
        while (!children.isEmpty()) {
            removeComponent((Node) children.lastElement());
        }
    }

    final boolean contains(Node node) {
        return children.contains(node);
    }

    final int getComponentCount() {
        return children.size();
    }

    final Node getComponentAt(int index) {
        return (Node) children.elementAt(index);
    }

    protected Size measurePreferredSize() {
        // Padding sides are 0 top, 1 left, 2 bottom, 3 right: a layout size of 100x40 with padding
        // 4 on every side gives 108x48.
        Size size = layout.getPreferredSize(this);
        Style s = getStyle();
        return new Size(size.getWidth() + s.inset(false, 1) + s.inset(false, 3),
            size.getHeight() + s.inset(false, 0) + s.inset(false, 2));
    }

    void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        Style s = getStyle();
        layout.layout(this, x + s.inset(false, 1), y + s.inset(false, 0),
            width - s.inset(false, 1) - s.inset(false, 3), height - s.inset(false, 0) - s.inset(false, 2));
    }

    public void paint(Canvas g) {
        super.paint(g);
        for (int i = 0; i < children.size(); i++) {
            getComponentAt(i).paint(g);
        }
    }
}

/*
 * Checks the sizes and positions GroupedLayout gives nodes on a Panel, with the MIDlet started
 * first through Host. Each method builds a fresh padding-free panel with grouped(), sets a
 * horizontal and a vertical group, and checks preferred sizes. It then sets bounds, which places
 * the nodes. Bounds are compared as one "x,y wxh" string so a mismatch shows all four values
 * together. The numbers below show what the group arguments do: 1 puts a node at the start, 2 at
 * the end, 3 on a baseline and 4 in the centre.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.drarerel.timer.Host;
import org.junit.BeforeClass;
import org.junit.Test;

public class GroupedLayoutTest {
    /**
     * Replaced by every call to grouped(), so helpers such as layOut act on the latest panel.
     */
    private Panel panel;

    @BeforeClass
    public static void start() {
        Host.start();
    }

    /** a fresh panel without padding, laid out by the layout returned */
    private GroupedLayout grouped() {
        panel = new Panel();
        panel.getStyle().setPadding(0, 0, 0, 0);
        GroupedLayout layout = new GroupedLayout(panel);
        panel.setLayout(layout);
        return layout;
    }

    /** a label of fixed size */
    private static Button box(int width, int height) {
        Button b = new Button();
        b.setPreferredWidth(width);
        b.setPreferredHeight(height);
        return b;
    }

    private void layOut(int x, int y) {
        // The panel gets exactly its preferred size, so nodes sit at their preferred sizes unless
        // a method sets other bounds.
        panel.setBounds(x, y, panel.getPreferredWidth(), panel.getPreferredHeight());
    }

    private static void assertBounds(Node node, int x, int y, int width, int height) {
        assertEquals(x + "," + y + " " + width + "x" + height,
            node.getX() + "," + node.getY() + " " + node.getWidth() + "x" + node.getHeight());
    }

    @Test
    public void clockAsTimerBuildsIt() {
        GroupedLayout layout = grouped();
        panel.getStyle().setPadding(3, 3, 3, 3);
        Button[] up = new Button[4];
        Button[] digit = new Button[4];
        Button[] down = new Button[4];
        Button colon = box(4, 20);
        Button stop = box(16, 8);
        layout.setAutoGaps(true);
        SequentialGroup row = layout.createSequentialGroup();
        LayoutGroup columns = layout.createParallelGroup(4);
        for (int i = 0; i < 4; i++) {
            up[i] = box(10, 6);
            digit[i] = box(12, 20);
            down[i] = box(10, 6);
            if (i == 2) {
                row.addComponent(colon);
                columns.addAlignedComponent(4, colon);
            }
            row.addGroup(layout.createParallelGroup(4).addComponent(up[i]).addComponent(digit[i])
                .addComponent(down[i]));
            columns.addGroup(layout.createSequentialGroup().addComponent(up[i])
                .addComponent(digit[i]).addComponent(down[i]));
        }
        layout.setHorizontalGroup(layout.createParallelGroup(4).addGroup(row).addComponent(stop));
        layout.setVerticalGroup(layout.createSequentialGroup().addGroup(columns).addGap(25, 25, 25)
            .addComponent(stop));

        // four digits, the colon and four gaps of 2 across; a column, the gap and stop down
        assertEquals(3 + 4 * 12 + 4 + 4 * 2 + 3, panel.getPreferredWidth());
        // Height 75: no automatic gap is added beside the explicit 25 one.
        assertEquals(3 + (6 + 2 + 20 + 2 + 6) + 25 + 8 + 3, panel.getPreferredHeight());
        layOut(0, 0);
        // Column 0 is 12 wide from x 3, so the 10-wide up item is centred at 4; down y is 3 + 6 +
        // 2 + 20 + 2 = 33.
        assertBounds(up[0], 4, 3, 10, 6);
        assertBounds(digit[0], 3, 11, 12, 20);
        assertBounds(down[0], 4, 33, 10, 6);
        // Each x adds the previous width plus the automatic gap of 2: 3 + 12 + 2 = 17, 17 + 12 + 2
        // = 31, 31 + 4 + 2 = 37.
        assertBounds(digit[1], 17, 11, 12, 20);
        // The colon is centred in the 36-high columns: 3 + (36 - 20) / 2 = 11.
        assertBounds(colon, 31, 11, 4, 20);
        assertBounds(digit[2], 37, 11, 12, 20);
        assertBounds(up[3], 52, 3, 10, 6);
        // Stop is centred across the 60-wide row, (66 - 16) / 2 = 25, and sits at 3 + 36 + 25 =
        // 64.
        assertBounds(stop, 25, 64, 16, 8);
    }

    @Test
    public void alignmentsPaddingAndMarginsPlaceTheNodes() {
        GroupedLayout layout = grouped();
        // Padding order is top, bottom, left, right, so the content starts at 2 across and 1 down.
        panel.getStyle().setPadding(1, 1, 2, 2);
        Button a = box(20, 10);
        Button b = box(10, 4);
        Button c = box(40, 6);
        c.getStyle().setMargin(1, 1, 2, 2);
        layout.setHorizontalGroup(layout.createParallelGroup(2)
            .addGroup(layout.createSequentialGroup().addComponent(a).addComponent(b))
            .addComponent(c));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(1).addComponent(a).addAlignedComponent(2, b))
            .addComponent(c));

        // c counts its 2 + 2 margins, 44, which beats the 30 of a and b together.
        assertEquals(2 + 44 + 2, panel.getPreferredWidth());
        assertEquals(1 + 10 + 8 + 1, panel.getPreferredHeight());
        layOut(5, 7);
        // Parallel 2 puts the a-b row at the end: 5 + 2 + 44 - 30 = 21; b ends level with a's
        // bottom, at 8 + 10 - 4 = 14.
        assertBounds(a, 21, 8, 20, 10);
        assertBounds(b, 41, 14, 10, 4);
        // c starts after its margins: x 7 + 2, y 8 + 10 + 1.
        assertBounds(c, 9, 19, 40, 6);
    }

    @Test
    public void autoGapOnlyBetweenNodesSideBySide() {
        GroupedLayout layout = grouped();
        Button a = box(20, 10);
        Button b = box(10, 6);
        layout.setAutoGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(a).addComponent(b));
        layout.setVerticalGroup(layout.createParallelGroup(1).addComponent(a).addComponent(b));
        // Nodes side by side on the vertical axis are 2 apart across, so b starts at 22.
        assertEquals(20 + 2 + 10, panel.getPreferredWidth());
        layOut(0, 0);
        assertBounds(b, 22, 0, 10, 6);

        // one after the other on both axes, the nodes only touch at a corner: no gap
        layout = grouped();
        layout.setAutoGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(a).addComponent(b));
        layout.setVerticalGroup(layout.createSequentialGroup().addComponent(a).addComponent(b));
        layOut(0, 0);
        assertBounds(b, 20, 10, 10, 6);
    }

    @Test
    public void baselineGroupLinesUpLabelsOfDifferentPaddings() {
        GroupedLayout layout = grouped();
        Button a = new Button("0");
        a.getStyle().setPadding(8, 1, 1, 1);
        Button b = new Button("0");
        b.getStyle().setPadding(1, 5, 1, 1);
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(a).addComponent(b));
        layout.setVerticalGroup(layout.createParallelGroup(3).addComponent(a).addComponent(b));
        layOut(0, 0);

        // a's bottom padding is 1, so its baseline is its last pixel row less one.
        int baseline = a.getY() + a.getHeight() - 1;
        assertEquals(0, a.getY());
        // b's bottom padding is 5, and it is moved down until its baseline matches a's.
        assertEquals(baseline, b.getY() + b.getHeight() - 5);
        // b reaches the panel's bottom edge, so b sets the preferred height.
        assertEquals(baseline + 5, panel.getPreferredHeight());
    }

    @Test
    public void sequentialGroupSharesRoomAmongResizableItems() {
        GroupedLayout layout = grouped();
        Button a = box(10, 5);
        Button b = box(10, 5);
        Button c = box(10, 5);
        // Preferred width is 3 × 10 + 10 + 10 = 50. The gaps span 0 to 100 and 5 to 12.
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(a).addGap(0, 10, 100)
            .addComponent(b).addGap(5, 10, 12).addComponent(c));
        layout.setVerticalGroup(layout.createParallelGroup(1).addComponent(a).addComponent(b)
            .addComponent(c));

        // 30 more: the second gap takes the 2 it can, the first the 28 left
        panel.setBounds(0, 0, 80, 5);
        // First gap 10 + 28 = 38, so b is at 10 + 38 = 48 and c is at 48 + 10 + 12 = 70.
        assertBounds(b, 48, 0, 10, 5);
        assertBounds(c, 70, 0, 10, 5);
        // 10 less: each gap gives up 5
        panel.setBounds(0, 0, 40, 5);
        // Each gap goes from 10 to 5, within both minimums, so b is at 15 and c at 30.
        assertBounds(b, 15, 0, 10, 5);
        assertBounds(c, 30, 0, 10, 5);
    }

    @Test
    public void boxGivesItsFixedMinimumPreferredAndMaximum() {
        GroupedLayout layout = grouped();
        Button label = new Button("0");
        panel.addComponent(label);
        // Arguments are read back as minimum 4, maximum 30 and preferred 20, in that order.
        ComponentBox box = new ComponentBox(layout, label, 4, 30, 20);
        assertEquals(4, box.getMin(1));
        assertEquals(20, box.getSpanExtent(1));
        assertEquals(30, box.getMax(1));
    }

    @Test(expected = IllegalArgumentException.class)
    public void gapPreferringLessThanItsMinimumIsRefused() {
        // Preferred 5 below minimum 10 is refused.
        grouped().createSequentialGroup().addGap(10, 5, 20);
    }
}

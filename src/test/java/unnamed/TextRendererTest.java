/*
 * Paints nodes into a W × H off-screen image and checks pixels. It covers multi-line and masked
 * text fields, the caret, sizing of a Group of rendered options, and cutting and scrolling of a
 * long label. look gives each node the same font, colours, padding 2 and left alignment, so pixel
 * positions follow from fh and ww. The default font is measured after the MIDlet has started.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.drarerel.timer.Host;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextRendererTest {
    /**
     * RED is the highlight colour, which is where the caret shows up.
     */
    private static final int W = 120, H = 60, RED = 0xff0000;
    private static int fh, ww;

    @BeforeClass
    public static void start() {
        Host.start();
        fh = Font.defaultFont().getHeight();
        ww = Font.defaultFont().charWidth('W');
    }

    /** black text on white, red highlight, padding 2, left aligned, at 0,0 */
    private static Node look(Node node, int width) {
        Style s = node.getStyle();
        s.setFont(Font.defaultFont());
        s.setColors(0x000000, 0xffffff, RED);
        s.setPadding(2, 2, 2, 2);
        s.setTextAlignment(1);
        node.setBounds(0, 0, width, H);
        return node;
    }

    private static TextField field(String text, int flags) {
        TextField f = (TextField) look(new TextField(text), W);
        f.setFlags(flags);
        return f;
    }

    private static int[] draw(Node node) {
        Image image = Image.createImage(W, H);
        node.paint(new Canvas(image.getGraphics()));
        int[] rgb = new int[W * H];
        image.getRGB(rgb, 0, W, 0, 0, W, H);
        // Alpha is masked off so pixels compare as plain RGB with white and RED.
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    /** rightmost non-white column in rows y0..y1-1, -1 if none */
    private static int right(int[] rgb, int y0, int y1) {
        int r = -1;
        // Rows past the image height are skipped, so y1 may exceed H.
        for (int y = y0; y < Math.min(y1, H); y++) {
            for (int x = 0; x < W; x++) {
                if (rgb[y * W + x] != 0xffffff) {
                    r = Math.max(r, x);
                }
            }
        }
        return r;
    }

    @Test
    public void textFieldDrawsEachLineBelowThePrevious() {
        int[] rgb = draw(field("W\nWWW", 0));
        int first = right(rgb, 2, 2 + fh), second = right(rgb, 2 + fh, 2 + 2 * fh);
        assertTrue(first > 0 && second > first);
        assertEquals(-1, right(rgb, 2 + 2 * fh, H));
    }

    @Test
    public void passwordFieldMasksEveryLine() {
        // Flag 0x10000 draws each character as '*' and keeps the line breaks.
        assertArrayEquals(draw(field("**\n*", 0)), draw(field("ab\nc", 0x10000)));
    }

    @Test
    public void focusedFieldDrawsCaretAtItsLineAndColumn() {
        TextField f = field("W\nWWW", 0);
        f.setCaretIndex(4); // line 1, column 2
        int at = (2 + fh + fh / 2) * W + 2 + 2 * ww;
        assertFalse(draw(f)[at] == RED);
        f.setFocus(true);
        assertEquals(RED, draw(f)[at]);

        // a password caret follows the masked text
        TextField p = field("ii", 0x10000);
        p.setCaretIndex(2);
        p.setFocus(true);
        // The x offset uses the width of "**", not "ii".
        assertEquals(RED, draw(p)[(2 + fh / 2) * W + 2 + Font.defaultFont().stringWidth("**")]);
    }

    @Test
    public void groupMeasuresToItsRows() {
        Renderer r = new Renderer() {
            public Node render(Object value, int index, boolean selected) {
                Button b = new Button((String) value);
                b.setPreferredWidth(selected ? 50 : 10 * (index + 1));
                b.setPreferredHeight(selected ? 20 : 12);
                b.getStyle().setMargin(selected ? 1 : 0, selected ? 1 : 0, 2, 2);
                return b;
            }
        };
        Vector items = new Vector();
        Group group = new Group(new Options(items), r);
        group.getStyle().setPadding(1, 2, 3, 4);
        // With no rows, the preferred size is only the padding: left 3 + right 4, top 1 + bottom
        // 2.
        assertEquals(7, group.getPreferredWidth());
        assertEquals(3, group.getPreferredHeight());

        for (int i = 0; i < 7; i++) {
            items.addElement("o" + i);
        }
        group = new Group(new Options(items), r);
        group.getStyle().setPadding(1, 2, 3, 4);
        // only the first five rows are measured: the sixth and seventh are wider
        assertEquals(50 + 4 + 7, group.getPreferredWidth());
        // the selected row with its margins, then six unselected rows
        assertEquals(20 + 2 + 6 * 12 + 3, group.getPreferredHeight());
    }

    @Test
    public void longLabelIsCutUnlessFocusedThenScrolls() {
        // Room for padding 4, an ellipsis and three 'W's, plus one pixel.
        int width = 4 + Font.defaultFont().stringWidth("...") + 3 * ww + 1;
        Button cut = (Button) look(new Button("WWW..."), width);
        Button label = (Button) look(new Button("WWWWWWWWWW"), width);
        cut.setAlignment(1);
        label.setAlignment(1);
        label.setFocusable(true);
        ThemeManager.getInstance().getRenderer().visit(label);
        assertArrayEquals(draw(cut), draw(label));

        cut.setFocus(true);
        label.setFocus(true);
        int[] before = draw(label);
        assertFalse(java.util.Arrays.equals(draw(cut), before));
        label.animate();
        int[] after = draw(label);
        for (int y = 2; y < H - 2; y++) {
            for (int x = 2; x < width - 4; x++) {
                // One animate step moves the text 2 pixels left inside the padding.
                assertEquals(before[y * W + x + 2], after[y * W + x]);
            }
        }

        cut.setFocus(false);
        label.setFocus(false);
        // Losing focus brings back the cut look.
        assertArrayEquals(draw(cut), draw(label));
    }
}

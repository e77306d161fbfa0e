/*
 * Covers SpriteFrames, which cuts a sprite sheet into cells and picks one by its x motion, and
 * Motion, which gives linear and quadratic values over time with loops. Each cell of the test
 * sheet is one flat colour, its index plus one. So cell() reads a single pixel at 5,5 of the
 * current frame to learn which cell is shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import org.drarerel.timer.Host;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteFramesTest {
    /** six 10x10 cells in two rows of three, cell i filled with colour i + 1 */
    private static Icon cells;

    @BeforeClass
    public static void start() {
        Host.start();
        cells = sheet(20);
    }

    /** a sheet 30 wide of 10x10 cells, row by row, cell i filled with colour i + 1 */
    private static Icon sheet(int height) {
        int[] rgb = new int[30 * height];
        for (int i = 0; i < rgb.length; i++) {
            // i / 300 is the cell row, since 10 pixel rows of 30 make 300, and i % 30 / 10 is the
            // column. For example, pixel 345 (x 15, y 11) is cell 4 with colour 5.
            rgb[i] = 0xff000000 | (i / 300 * 3 + i % 30 / 10 + 1);
        }
        return new Icon(Image.createRGBImage(rgb, 30, height, false));
    }

    /** gives the cells for key "cells" once failures calls have failed */
    private static final class Source implements ImageSource {
        int failures;
        int calls;

        public Icon getImage(String name) {
            // calls only counts requests for "cells", and only after failures of them does a
            // request get the sheet.
            return "cells".equals(name) && calls++ >= failures ? cells : null;
        }
    }

    private static int cell(SpriteFrames sprite) {
        int[] rgb = new int[1];
        sprite.currentFrame().getImage().getRGB(rgb, 0, 1, 5, 5, 1, 1);
        // Dropping the alpha byte and subtracting 1 gives the cell index; currentFrame must not be
        // null here.
        return (rgb[0] & 0xffffff) - 1;
    }

    private static SpriteFrames sprite(Source source) {
        SpriteFrames sprite = SpriteFrames.newFromSource("cells", source, 0, 0);
        sprite.setFrameSize(10, 10, 10);
        // With these values the cell follows the x value in steps of 10: at 25 the cell is 2, at
        // 45 it is 4.
        sprite.setXMotion(1, 0, 60, 0, 60);
        return sprite;
    }

    @Test
    public void spriteShowsTheCellItsXMotionSelects() {
        SpriteFrames sprite = sprite(new Source());
        assertEquals(0, cell(sprite));
        sprite.tick(25);
        assertEquals(2, cell(sprite));
        sprite.tick(20);
        assertEquals(4, cell(sprite));
    }

    @Test
    public void rowsLeftBelowTheLastWholeCellsMakeNoCell() {
        // Height 25 leaves five pixel rows under the two whole cell rows.
        SpriteFrames sprite = SpriteFrames.newFromFrame(sheet(25), 0, 0);
        sprite.setFrameSize(10, 10, 10);
        sprite.setXMotion(1, 0, 60, 0, 60);
        sprite.tick(60);
        assertEquals("60 / 10 wraps round the six whole cells", 0, cell(sprite));
    }

    @Test
    public void failedLoadIsTriedAgainUntilItSucceeds() {
        Source source = new Source();
        source.failures = 1;
        SpriteFrames sprite = sprite(source);
        // The first request fails, so there is no frame yet.
        assertNull(sprite.currentFrame());
        assertEquals(0, cell(sprite));
        cell(sprite);
        // The third read makes no new request once the sheet has loaded.
        assertEquals(2, source.calls);
    }

    @Test
    public void motionsGiveLinearAndQuadraticValues() {
        Motion linear = Motion.linear(0, 100, 10);
        Motion quadratic = Motion.quadratic(0, 100, 10);
        linear.update(5);
        quadratic.update(5);
        assertEquals(50, linear.getValue());
        // Quadratic at half time: 100 × (5 / 10)² = 25.
        assertEquals(25, quadratic.getValue());
    }

    @Test
    public void motionLoopsTheSetNumberOfTimesThenStaysAtTheEnd() {
        Motion motion = Motion.linear(0, 100, 10);
        motion.setLoopCount(2);
        // Values 0 at 10, 50 at 25 and 100 at 30 show runs restarting at 10 and 20, then holding
        // the end value.
        motion.update(10);
        assertEquals(0, motion.getValue());
        motion.update(15); // passes the second start
        assertEquals(50, motion.getValue());
        motion.update(5);
        assertEquals(100, motion.getValue());
        motion.update(10);
        assertEquals(100, motion.getValue());
    }

    @Test
    public void unknownMotionTypeIsRefusedAndTheMotionKept() {
        SpriteFrames sprite = sprite(new Source());
        sprite.tick(25);
        try {
            sprite.setXMotion(3, 0, 60, 0, 60);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Cell 2 after the refused call shows the earlier motion and its progress were kept.
        assertEquals(2, cell(sprite));
    }
}

package unnamed;

/**
 * Holds the image of a sprite, optionally sliced into animation frames, and
 * the motions that place and transform it. A new instance is created with
 * one of the {@link #newFromFrame} or {@link #newFromSource} static
 * constructors.
 *
 * <p>The state is advanced with one tick method, {@link #tick(int)}. It
 * takes just one argument, a delta value, and passes it on to the
 * {@link unnamed.Motion#update(int)} method of each child motion.
 *
 * @see Motion
 */
public final class SpriteFrames {
    //-Specification fields-----------------------
    private String key;
    /**
     * Stays null after newFromFrame, and is set to null once a load succeeds, so the frame is
     * loaded at most once.
     */
    private ImageSource source;
    private Icon frame;
    //-Derived fields-----------------------------
    private Icon[] frames;
    //-Child motions------------------------------
    Motion xMotion;
    Motion yMotion;
    Motion scaleMotion;
    Motion alphaMotion;
    Motion angleMotion;
    Motion fadeMotion;
    //-Derived state------------------------------
    private int frameWidth;
    private int frameHeight;
    /**
     * frames is built only while this is zero or more.
     */
    private int frameStep = -1; //-1 marks a static frame
    private boolean sliced = true; //-false while the frame still has to be sliced
    //-Transformation offsets---------------------
    private int offsetX = -1;
    private int offsetY = -1;

    //-------------------------------------------------------------------------
    private SpriteFrames() { }

    //-------------------------------------------------------------------------
    /**
     * Creates and returns a new frames instance initialized to display the
     * specified frame at a position indicated by the x and y parameters.
     */
    public static SpriteFrames newFromFrame(Icon frame, int x, int y)
    {
        SpriteFrames result = new SpriteFrames();
        result.frame = frame;
        //-Start/end x and y
        result.xMotion = Motion.linear(x, x , 1);
        // A start equal to the end, looped Long.MAX_VALUE times, holds the position fixed for as
        // long as it is ticked.
        result.xMotion.setLoopCount(Long.MAX_VALUE);
        result.yMotion = Motion.linear(y, y , 1);
        result.yMotion.setLoopCount(Long.MAX_VALUE);
        return result;
    }

    //-------------------------------------------------------------------------
    /**
     * Slices the frame into cells of the specified size. The cell shown is
     * taken from the value of the x motion divided by the frame step; a
     * negative frame step shows the whole frame instead.
     */
    public final void setFrameSize(int width, int height, int frameStep)
    {
        // Width and height must be non-zero, or slicing fails with a division by zero. Clearing
        // sliced makes the next currentFrame call rebuild frames.
        frameWidth = width;
        frameHeight = height;
        this.frameStep = frameStep;
        sliced = false;
    }

    //-------------------------------------------------------------------------
    /**
     * Creates and returns a new frames instance initialized to load and
     * display the frame with the specified key using the specified source
     * at a position indicated by the x and y parameters.
     * <p>The loading is deferred until the current frame is first requested.
     */
    public static SpriteFrames newFromSource(String key, ImageSource source,
        int x, int y)
    {
        SpriteFrames result = new SpriteFrames();
        result.key = key;
        result.source = source;
        //-Start/end x and y
        result.xMotion = Motion.linear(x, x , 1);
        result.xMotion.setLoopCount(Long.MAX_VALUE);
        result.yMotion = Motion.linear(y, y , 1);
        result.yMotion.setLoopCount(Long.MAX_VALUE);
        return result;
    }

    //-------------------------------------------------------------------------
    final Icon currentFrame() {
        //-First, try and (possibly) load the frame
        if(frame == null && source != null) {
            //-Frame needs to be loaded once manually
            frame = source.getImage(key);
            // On a failed load null is returned and source is kept, so the next call tries again.
            if(frame == null) return null;
            // Dropping the source after a successful load stops any reload.
            source = null;
        }

        //-Figure out which frame to use
        if(frameStep >= 0) {
            //-Slicing needs to occur once
            if(!sliced) {
                // For example, a 100x70 image cut into 32x20 cells gives 3 per row and
                // 3 * (70 / 20) = 9 cells; the pixels left at the right and bottom are never used.
                int columns = (frame.getWidth() / frameWidth);
                frames = new Icon[columns * (frame.getHeight() / frameHeight)];
                int curX = 0;
                int curY = 0;
                for(int i = 0; i < frames.length; ++i) {
                   // Cells are taken row by row, left to right.
                   frames[i] = frame.crop(curX, curY, frameWidth, frameHeight, true);
                   // Wraps once the next cell would run past the right edge; with width 100 and
                   // cells of 32 the x positions are 0, 32 and 64.
                   if(((curX += frameWidth) + frameWidth) > frame.getWidth()) {
                       curX = 0;
                       curY += frameHeight;
                   }
                }
                //-Only for the device: free the memory used by the bulk image
                if(System.getProperty("microedition.platform") != null) {
                    // After this the bulk image is gone, and only the sliced frames remain.
                    frame = null;
                }
                //-Mark slicing as done
                sliced = true;
            }
            //-Determine frame and display
            long timeValue = xMotion.getValue();
            // The x motion drives the cell index as well as the x position.
            int frameCount = Math.max(1, this.frames.length);
            // Value 25 with step 10 and 9 cells gives 25 / 10 % 9 = 2. A step of 0 is treated as
            // 1. A negative value gives a negative remainder, which the next line clamps to 0.
            int frameIndex = (int)(timeValue / Math.max(1,  frameStep) % frameCount);
            //-Enforce frame position within bounds
            frameIndex = Math.min(Math.max(0, frameIndex), frameCount - 1);
            return frames[frameIndex];
        }
        else {
            //-Otherwise we just return the bulk frame
            return frame;
        }
    }

    //-------------------------------------------------------------------------
    private static void tickMotion(Motion motion, int delta) {
        if(motion != null) {
            motion.update(delta);
        }
    }

    //-------------------------------------------------------------------------
    final void tick(int delta)
    {
        //-Update child motions
        xMotion.update(delta);
        yMotion.update(delta);
        // Only x and y are sure to be set; the other motions are skipped while null.
        tickMotion(scaleMotion, delta);
        tickMotion(alphaMotion, delta);
        tickMotion(angleMotion, delta);
        tickMotion(fadeMotion, delta);
    }

    //-------------------------------------------------------------------------
    /**
     * Defines how the frames moves on the x axis.
     * @param motionType 1 for a linear motion, 2 for a quadratic one
     * @param cycleCount The loop count of the motion
     * @param cycleDuration Added to the loop count to give the length of the
     * motion
     * @param start The start value
     * @param end The end value
     * @see #setYMotion
     * @see Motion
     */
    public final void setXMotion(int motionType, int cycleCount,
        int cycleDuration, int start, int end)
    {
        // An unknown motion type throws before the assignment, so the previous motion stays in
        // place.
        xMotion = createMotion(motionType, cycleCount, cycleDuration,
            start, end);
    }

    //-------------------------------------------------------------------------
    /**
     * Similar to {@link #setXMotion(int, int, int, int, int)}; however
     * dictates the position on the y axis.
     * @see Motion
     */
    public final void setYMotion(int motionType, int cycleCount,
        int cycleDuration, int start, int end)
    {
        yMotion = createMotion(motionType, cycleCount, cycleDuration,
            start, end);
    }

    //-------------------------------------------------------------------------
    /**
     * Defines the scaling effect for the frames. The parameters are the same
     * as for {@link #setXMotion(int, int, int, int, int)}.
     */
    public final void setScaleMotion(int motionType, int cycleCount,
         int cycleDuration, int start, int end)
    {
        scaleMotion = createMotion(motionType, cycleCount, cycleDuration,
            start, end);
    }

    //-------------------------------------------------------------------------
    /**
     * Defines the fade effect for the frames. The parameters are the same
     * as for {@link #setXMotion(int, int, int, int, int)}.
     */
    public final void setFadeMotion(int motionType, int cycleCount,
         int cycleDuration, int start, int end)
    {
            fadeMotion = createMotion(motionType, cycleCount, cycleDuration,
                start, end);
    }

    //-------------------------------------------------------------------------
    /**
     * Defines the opacity for the frames. The parameters are the same as
     * for {@link #setXMotion(int, int, int, int, int)}.
     */
    public final void setAlphaMotion(int motionType, int cycleCount, int cycleDuration,
        int start, int end)
    {
        alphaMotion = createMotion(motionType, cycleCount, cycleDuration,
            start, end);
    }

    //-------------------------------------------------------------------------
    /**
     * Defines the angle of rotation for the sprite. The parameters are the
     * same as for {@link #setXMotion(int, int, int, int, int)}.
     */
    public final void setAngleMotion(int motionType, int cycleCount, int cycleDuration,
        int start, int end)
    {
        angleMotion = createMotion(motionType, cycleCount, cycleDuration,
            start, end);
    }

    //-------------------------------------------------------------------------
    private static Motion createMotion(int motionType, int cycleCount, int cycleDuration,
        int start, int end)
    {
        Motion motion;
        switch(motionType) {
            case 1: {
                // The length is the sum of both arguments, so cycleCount 2 and cycleDuration 500
                // give a length of 502, looped 2 times.
                motion = Motion.linear(start, end, cycleCount + cycleDuration);
                break;
            }
            case 2: {
                motion = Motion.quadratic(start, end, cycleCount + cycleDuration);
                break;
            }
            default: throw new IllegalArgumentException("Motion type: " +
                motionType);
        }
        //-Pick looping
        motion.setLoopCount(cycleCount);
        return motion;
    }

    //-------------------------------------------------------------------------
    /**
     * Returns the current translation offset in the x-axis.
     */
    public final int getOffsetX()
    {
        return offsetX;
    }

    //-------------------------------------------------------------------------
    /**
     * Set the current translation offset in the x-axis.
     */
    public final void setOffsetX(int offsetX)
    {
        this.offsetX = offsetX;
    }

    //-------------------------------------------------------------------------
    /**
     * Returns the current translation offset in the y-axis.
     */
    public final int getOffsetY()
    {
        return offsetY;
    }

    //-------------------------------------------------------------------------
    /**
     * Set the current translation offset in the y-axis.
     */
    public final void setOffsetY(int offsetY)
    {
        this.offsetY = offsetY;
    }
}

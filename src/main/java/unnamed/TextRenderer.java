/*
 * Measures and paints buttons, grouped choices and single- or multi-line text fields onto a
 * Canvas, using each node's Style insets and Font metrics. Button painting goes through
 * layoutButtonContent, which positions the icon and text by alignment and content layout and hands
 * the text to drawClipped. drawClipped narrows the canvas clip to the text column, may rewrite the
 * button's scroll offset and restores the previous clip before returning. paintTextField and
 * paintCaret both depend on maskedText and caretX, so the text and the caret are placed by the
 * same arithmetic. visit attaches this renderer to Button nodes, and the two handle methods
 * forward activation and release to buttons.
 */
package unnamed;

public final class TextRenderer extends Component implements Drawable {

    /**
     * Gates visit: while false, visiting a Button does not attach this renderer.
     */
    private boolean enabled = true;

    public final void visit(Node node) {
        if (enabled && node instanceof Button) {
            ((Button) node).setRenderer(this);
        }
    }

    /**
     * Reuses the button layout and passes the item's current graphic as the icon, so the picture
     * drawn follows the item's state.
     */
    public final void paintBox(Canvas canvas, Item item) {
        layoutButtonContent(canvas, item, item.getCurrentGraphic(), null, 0);
    }

    public final void paintButton(Canvas c, Button b) {
        layoutButtonContent(c, b, b.getIcon(), null, 0);
    }

    /**
     * Paints the background, then draws each line of a multi-line field at its own row, drawing
     * only rows that meet the canvas clip rectangle.
     */
    public final void paintText(Canvas canvas, TextField text) {
        paintBackground(canvas, text);
        final int lines = text.getLineCount();
        final int x = canvas.getClipX(), y = canvas.getClipY(), w = canvas
                .getClipWidth(), h = canvas.getClipHeight();
        final Font font = text.getStyle().getFont();
        final int size = font.getHeight();
        final int alignment = text.getAlignment();
        final int insetLeft = text.getStyle().inset(text.isRightToLeft(), 1);
        final int insetRight = text.getStyle().inset(text.isRightToLeft(), 3);
        final int insetTop = text.getStyle().inset(false, 0);

        boolean rendered = false;
        for (int i = 0; i < lines; i++) {
            int lx = text.getX() + insetLeft;
            int ly = text.getY() + insetTop + (text.getLineSpacing() + size)
                    * i;

            // lines are drawn top to bottom, so stop after leaving the clip area
            if (!Geometry.intersects(lx, ly, text.getWidth(), size, x, y, w, h)) {
                // Rows before the first visible one are skipped. The first invisible row after a
                // drawn row ends painting, because every later row lies further down.
                if (rendered) {
                    return;
                }
                continue;
            }

            rendered = true;
            final String t = text.getLine(i);
            String str = "";
            // password flag: mask every character
            if ((text.getFlags() & 0x10000) != 0) {
                // Builds one asterisk per character, so a masked line has the same length as the
                // real one.
                for (int k = 0; k < t.length(); k++) {
                    str += "*";
                }
            } else {
                str = t;
            }
            // Alignment 3 anchors the line's right edge at the right inset, and 4 centres it
            // between the insets; any other value keeps the left inset. With width 100, insets 5
            // and 5 and a 40-pixel line, centring gives getX() + 5 + 25.
            switch (alignment) {
                case 3:
                    lx = text.getX() + text.getWidth() - insetRight
                            - font.stringWidth(str);
                    break;
                case 4:
                    lx += (text.getWidth() - insetLeft - insetRight - font
                            .stringWidth(str)) / 2;
                    break;
            }
            canvas.drawString(str, lx, ly);
        }
    }

    /**
     * Measures with all three graphics, so the size covers whichever one the item shows.
     */
    public final Size measureItem(Item item) {
        return computeButtonSize(item, new Icon[]{item.getIcon(),
                    item.getPressedGraphic(), item.getDefaultGraphic()}, null);
    }

    public final Size measureButton(Button button) {
        return computeButtonSize(button, new Icon[]{button.getIcon()}, null);
    }

    /**
     * Takes the largest width and height over the non-null icons, then adds the text, an icon gap
     * and the insets. Layouts 0 and 2 stack text and icon; 1 and 3 put them side by side. For
     * example, a 16x16 icon, 40x12 text, layout 1, gap 4 and insets of 2 give 64x20.
     */
    private static Size computeButtonSize(Button button, Icon[] icons,
            Icon selection) {
        int w = 0, h = 0, i;
        final Style style = button.getStyle();
        final int iconGap = button.getIconGap();

        for (i = 0; i < icons.length; i++) {
            final Icon icon = icons[i];
            if (icon != null) {
                w = Math.max(w, icon.getWidth());
                h = Math.max(h, icon.getHeight());
            }
        }

        final String text = button.getText();

        Font font;
        // A style without a font is reported on standard output and measured with the default
        // font, so measuring still returns a size.
        if ((font = style.getFont()) == null) {
            System.out.println("Missing font for " + button);
            font = Font.defaultFont();
        }

        // Stacked layouts take the wider of icon and text and add the heights. Side-by-side
        // layouts add the widths and take the taller height.
        if (text != null && text.length() > 0) {
            switch (button.getContentLayout()) {
                case 0:
                case 2:
                    w = Math.max(w, font.stringWidth(text));
                    h += font.getHeight();
                    break;
                case 1:
                case 3:
                    w += font.stringWidth(text);
                    h = Math.max(h, font.getHeight());
                    break;
            }
        }

        // The gap is counted only when the first icon and non-empty text are both present, since
        // there is nothing to separate otherwise.
        if (icons[0] != null && text != null && text.length() > 0) {
            switch (button.getContentLayout()) {
                case 0:
                case 2:
                    h += iconGap;
                    break;
                case 1:
                case 3:
                    w += iconGap;
                    break;
            }
        }

        // Insets are added only to a non-zero dimension, so a button with no icon and no text
        // measures 0x0.
        if (h != 0) {
            h += style.inset(false, 0) + style.inset(false, 2);
        }
        if (w != 0) {
            w += style.inset(button.isRightToLeft(), 3)
                    + style.inset(button.isRightToLeft(), 1);
        }

        return new Size(w, h);
    }

    /**
     * Sizes a vertical list of choices by rendering them through the group's Renderer. The first
     * row uses the larger of its selected and unselected sizes; every further row adds the
     * unselected height plus the group spacing.
     */
    public final Size measureGroup(Group group) {
        int prefW = 0, prefH = 0, w = 0, h = 0, i;
        final int index = 0;
        final Node node = null;
        Style s1 = null, s2 = null;

        final Options choices = group.getOptions();
        final int count = choices.size();
        final int visible = Math.max(count, 0);
        if (node != null) {
            final Renderer g = group.getRenderer();
            final Node e = g.render(node, index, false);
            prefH = e.getPreferredHeight();
            prefW = e.getPreferredWidth();
            s1 = e.getStyle();
            final Node m = g.render(node, index, true);
            s2 = m.getStyle();
            h = Math.max(prefH, m.getPreferredHeight());
            w = Math.max(prefW, m.getPreferredWidth());
        } else {
            // At most five choices are rendered, to find the widest and tallest unselected cell.
            final int nWidgets = Math.min(5, visible);
            Object widest = null;
            if (choices.size() > 0 && widest == null) {
                widest = choices.get(0);
            }
            final Renderer r = group.getRenderer();
            for (i = 0; i < nWidgets; i++) {
                final Object choice;
                if (i < choices.size()) {
                    choice = choices.get(i);
                } else {
                    choice = widest;
                }
                final Node unsel = r.render(choice, i, false);
                s1 = unsel.getStyle();
                h = Math.max(h, unsel.getPreferredHeight());
                w = Math.max(w, unsel.getPreferredWidth());
            }

            // prefH keeps the unselected row height before the selected render of choice 0 can
            // enlarge h and w; s2 falls back to the unselected style when there are no choices.
            s2 = s1;
            h = prefH = h;
            if (choices.size() > 0) {
                final Node sel = r.render(choices.get(0), 0, true);
                h = Math.max(h, sel.getPreferredHeight());
                w = Math.max(w, sel.getPreferredWidth());
                s2 = sel.getStyle();
            }
        }

        // s1 is still null when nothing was rendered. Otherwise the selected style's margins go on
        // the first row and the unselected vertical margins on each other row.
        if (s1 != null) {
            final int dx = s2.margin(false, 1) + s2.margin(false, 3);
            final int dy = s2.margin(false, 0) + s2.margin(false, 2);
            w += dx;
            h += dy;
            prefH += s1.margin(false, 0) + s1.margin(false, 2);
        }
        final Style style = group.getStyle();
        final int pt = style.inset(false, 0)
                + style.inset(false, 2);
        final int pl = style.inset(false, 3) + style.inset(false, 1);

        // An empty group measures only its own insets.
        if (visible == 0) {
            return new Size(pl, pt);
        }

        // With 3 choices, an unselected height of 20 plus margins of 2, a selected height of 24,
        // spacing 2 and vertical insets of 4: 26 + (22 + 2) * 2 + 4 = 78.
        return new Size(w + pl, h + (prefH + group.getSpacing())
                * (visible - 1)
                + pt);
    }

    /**
     * Width is the text width in mode 1 and otherwise the placeholder character width times the
     * repeat count. Height is the line count (visible lines when wrap is true) times line height
     * plus spacing. Insets are added to both.
     */
    public final Size measureTextRun(TextField textRun, boolean wrap) {
        final Font font = textRun.getStyle().getFont();
        int w = textRun.getMode() == 1 ? font
                .stringWidth(textRun.getText()) : font.charWidth(TextField
                .placeholderChar())
                * textRun.getRepeat();
        final int lines;
        if (wrap) {
            lines = textRun.getVisibleLines();
        } else {
            lines = textRun.getLineCount();
        }
        int h = lines * (font.getHeight() + textRun.getLineSpacing());
        // The repeat string is measured as a whole, so its width can exceed charWidth times count
        // when the font measures strings differently.
        final int r = textRun.getRepeat();
        String repeat = "";
        for (int k = 0; k < r; k++) {
            repeat += TextField.placeholderChar();
        }
        if (r > 0) {
            w = Math.max(w, font.stringWidth(repeat));
        }
        // Keeps the height at least the bare font height per line, in case the line spacing is
        // negative.
        h = Math.max(h, lines * font.getHeight());
        return new Size(w + textRun.getStyle().inset(false, 3)
                + textRun.getStyle().inset(false, 1), h
                + textRun.getStyle().inset(false, 0)
                + textRun.getStyle().inset(false, 2));
    }

    /**
     * Under right-to-left, swaps sides 1 and 3 and leaves every other value unchanged, so
     * alignments and side-by-side layouts mirror.
     */
    private static int mirrorSide(Node node, int side) {
        if (node.isRightToLeft()) {
            switch (side) {
                case 1:
                    return 3;
                case 3:
                    return 1;
            }
        }
        return side;
    }

    /**
     * Paints the background and finds the content origin (tx, ty) from the mirrored alignment and
     * layout. It then draws text and icon in the order the layout sets. The width of drawn text
     * returned by drawClipped places an icon that follows the text.
     */
    private void layoutButtonContent(Canvas canvas, Button button, Icon normal, Icon selection, int selected) {
        paintBackground(canvas, button);
        final int iconGap = button.getIconGap();
        String text = button.getText();
        final Style s = button.getStyle();
        final int il = s.inset(button.isRightToLeft(), 1);
        final int ir = s.inset(button.isRightToLeft(), 3);
        final Font font = s.getFont();
        if (text == null) {
            text = "";
        }
        // Empty text takes no height, so an icon-only button centres on the icon alone.
        final int theight = text.length() > 0 ? font.getHeight() : 0;
        int tx = button.getX() + button.getStyle().inset(button.isRightToLeft(), 1);
        int ty = button.getY() + button.getStyle().inset(false, 0);
        final int hAlign = mirrorSide(button, button.getAlignment());
        final int layout = mirrorSide(button, button.getContentLayout());
        // Alignment 1 only centres vertically. Stacked content is icon height plus gap plus text
        // height; side-by-side content is the taller of the two. With height 40, insets 2 and 2, a
        // 16-pixel icon, gap 4 and 12-pixel text, stacked content is 32 and ty moves down (40 -
        // 36) / 2 = 2.
        if (hAlign == 1) {
            switch (layout) {
                case 0:
                case 2:
                    ty += (button.getHeight() - (button.getStyle().inset(false,
                            0)
                            + button.getStyle().inset(false, 2)
                            + (normal != null ? normal.getHeight() + iconGap
                            : 0) + theight))
                            / 2;
                    break;
                case 1:
                case 3:
                    ty += (button.getHeight() - (button.getStyle().inset(false,
                            0) + button.getStyle().inset(false, 2) + Math
                            .max(normal != null ? normal.getHeight() : 0,
                            theight))) / 2;
                    break;
            }
        } else if (hAlign == 4) {
            switch (layout) {
                case 0:
                case 2: {
                    final int stringWidth = font.stringWidth(text);
                    tx += (button.getWidth() - (il
                            + ir + Math.max(normal != null ? normal.getWidth()
                            + button.getIconGap() : 0, stringWidth))) / 2;
                    tx = Math.max(tx, button.getX()
                            + il);
                    ty += (button.getHeight() - (s.inset(false, 0)
                            + s.inset(false, 2) + (normal != null ? normal
                            .getHeight()
                            + iconGap : 0) + theight))
                            / 2;
                }
                break;
                case 1:
                case 3: {
                    final int stringWidth = font.stringWidth(text);
                    tx += (button.getWidth() - (il
                            + ir
                            + (normal != null ? normal.getWidth()
                            + button.getIconGap() : 0) + stringWidth)) / 2;
                    tx = Math.max(tx, button.getX() + il);
                    ty += (button.getHeight() - (s.inset(false, 0)
                            + s.inset(false, 2) + Math.max(normal != null ? normal
                            .getHeight()
                            : 0, theight))) / 2;
                }
                break;
            }
        } else if (hAlign == 3) {
            switch (layout) {
                case 0:
                case 2: {
                    final int stringWidth = font.stringWidth(text);
                    tx = button.getX()
                            + button.getWidth()
                            - ir
                            - Math.max(normal != null ? normal.getWidth()
                            : 0, stringWidth);
                    tx = Math.max(tx, button.getX() + il);
                    ty += (button.getHeight() - (s.inset(false, 0)
                            + s.inset(false, 2) + (normal != null ? normal
                            .getHeight()
                            + iconGap : 0) + theight))
                            / 2;
                }
                break;
                case 1:
                case 3: {
                    final int stringWidth = font.stringWidth(text);
                    tx = button.getX()
                            + button.getWidth()
                            - ir
                            - ((normal != null ? normal.getWidth() + iconGap
                            : 0) + stringWidth);
                    if (button.isRightToLeft()) {
                        tx = Math.max(tx, button.getX() + il);
                    } else {
                        tx = Math.max(tx, button.getX() + il);
                    }
                    ty += (button.getHeight() - (s.inset(false, 0)
                            + s.inset(false, 2) + Math.max(normal != null ? normal
                            .getHeight()
                            : 0, theight))) / 2;
                }
                break;
            }
        }
        // The text column spans the inner width; side-by-side layouts give the icon's width away
        // from it.
        int maxTWidth = button.getWidth() - s.inset(false,
                3) - s.inset(false, 1);
        if (normal != null && (layout == 3 || layout == 1)) {
            maxTWidth -= normal.getWidth();
        }
        // Without an icon only the text is drawn, at the computed origin.
        if (normal == null) {
            drawClipped(canvas, button, text, tx, ty, maxTWidth);
            return;
        }
        final Icon icon;
        final int textWidth, iconWidth, iconHeight;
        switch (layout) {
            case (0):
                textWidth = button.getStyle().getFont().stringWidth(text);
                iconWidth = (icon = normal).getWidth();
                iconHeight = icon.getHeight();
                // Layout 0 draws text above the icon. The narrower of the two is shifted right by
                // half the width difference.
                if (iconWidth > textWidth) {
                    drawClipped(canvas, button, text, tx
                            + (iconWidth - textWidth) / 2, ty, maxTWidth);
                    canvas.drawIcon(icon, tx, ty + theight
                            + iconGap);
                    break;
                }
                // Centres the icon under the clipped text width: text 60 wide with maxTWidth 50
                // and a 20-pixel icon gives an offset of (50 - 20) / 2 = 15.
                final int offset = (Math.min(textWidth, maxTWidth) - iconWidth) / 2;
                drawClipped(canvas, button, text, tx, ty, maxTWidth);
                canvas.drawIcon(icon, tx + offset, ty + theight
                        + iconGap);
                break;
            case (1):
                textWidth = button.getStyle().getFont().stringWidth(text);
                iconWidth = (icon = normal).getWidth();
                iconHeight = icon.getHeight();
                // Layout 1 draws the text, then the icon after the drawn text width plus the gap.
                // A taller icon keeps ty and the text is moved down instead; otherwise the icon is
                // centred on the text height.
                if (iconHeight > theight) {
                    int tcx = drawAligned(canvas, button, text, tx, ty, (iconHeight - theight) / 2, iconHeight, maxTWidth, theight, 0);
                    canvas.drawIcon(icon, tx + tcx + iconGap, ty);
                    break;
                }
                final int voff = (theight - iconHeight) / 2;
                int tcx = drawClipped(canvas, button, text, tx, ty, maxTWidth);
                canvas.drawIcon(icon, tx + tcx + iconGap, ty + voff);
                break;
            case (2):
                textWidth = button.getStyle().getFont().stringWidth(text);
                iconWidth = (icon = normal).getWidth();
                iconHeight = icon.getHeight();
                // Layout 2 draws the icon above the text, centring the narrower one like layout 0.
                if (iconWidth > textWidth) {
                    final int xoff = (iconWidth - textWidth) / 2;
                    canvas.drawIcon(icon, tx, ty);
                    drawClipped(canvas, button, text, tx + xoff, ty + iconHeight
                            + iconGap, maxTWidth);
                    break;
                }
                canvas.drawIcon(icon, tx + (Math.min(textWidth, maxTWidth) - iconWidth)
                        / 2, ty);
                drawClipped(canvas, button, text, tx, ty + iconHeight
                        + iconGap, maxTWidth);
                break;
            case (3):
                textWidth = button.getStyle().getFont().stringWidth(text);
                iconWidth = (icon = normal).getWidth();
                iconHeight = icon.getHeight();
                // Layout 3 draws the icon first and the text after it plus the gap, centring
                // whichever of the two is shorter.
                if (iconHeight > theight) {
                    final int yoff = (iconHeight - theight) / 2;
                    canvas.drawIcon(icon, tx, ty);
                    drawAligned(canvas, button, text, tx + iconWidth + iconGap, ty, yoff, iconHeight, maxTWidth, theight, 0);
                    break;
                }
                canvas.drawIcon(icon, tx, ty + (theight - iconHeight) / 2);
                drawClipped(canvas, button, text, tx + iconWidth + iconGap, ty, maxTWidth);
        }
    }

    /**
     * Picks the text's y beside a taller icon from the button's alignment: 0 keeps the top, 4
     * centres on the icon's middle, and other values use yoff. With icon height 24 and text height
     * 11, case 4 adds 12 - 5 = 7 and the default adds yoff.
     */
    private int drawAligned(Canvas canvas, Button button, String text, int tx, int ty, int yoff, int iconHeight, int maxWidth, int theight, int x3) {
        switch (button.getAlignment()) {
            case 0:
                return drawClipped(canvas, button, text, tx, ty, maxWidth);
            case 4:
                return drawClipped(canvas, button, text, tx, ty + iconHeight / 2 - theight / 2, maxWidth);
        }

        return drawClipped(canvas, button, text, tx, ty + yoff, maxWidth);
    }

    /**
     * Draws text inside a column maxWidth wide starting at tx, shifted by the button's scroll
     * offset. It returns the drawn width capped at maxWidth, which callers use to place a
     * following icon.
     */
    private int drawClipped(Canvas canvas, Button button, String text, int tx, int ty, int maxWidth) {
        final Style s = button.getStyle();
        final int x = canvas.getClipX(), y = canvas.getClipY(), w = canvas
                .getClipWidth(), h = canvas.getClipHeight();
        // Only the horizontal extent is narrowed; the vertical clip stays as it was, and the
        // original rectangle is restored at the end.
        canvas.setClip(tx, y, maxWidth, h);
        // a scrolling button moves its text; wrap the offset around once it leaves the area
        if (button.isScrolling()) {
            // Once text scrolled right passes the column's width it restarts from the left, fully
            // off-column. Once text scrolled left has moved past its own width it restarts at the
            // column's right edge.
            if (button.getScrollOffset() > 0) {
                if (button.getScrollOffset() > maxWidth) {
                    button.setScrollOffset((tx - button.getX())
                            - s.getFont().stringWidth(text));
                }
            } else if ((button.getScrollOffset() + s.getFont().stringWidth(text)) < 0) {
                button.setScrollOffset(maxWidth);
            }
        }
        final Font font = button.getStyle().getFont();
        // Truncation applies only when the text is not scrolling, or in right-to-left mode; a
        // scrolling left-to-right button draws the full string so it can scroll.
        if (!button.isScrolling() || button.isRightToLeft()) {
            if ((font.stringWidth(text)) > maxWidth && maxWidth > 0) {
                // Right-to-left text that overflows is shifted so its end meets the column's right
                // edge, cutting off its start. When truncation applies, "..." is drawn at the left
                // and the clip moved past it.
                if (button.isRightToLeft()) {
                    if (!button.isScrolling() && button.isTruncatable()) {
                        final String etc = "...";
                        final int w2 = font.stringWidth(etc);
                        canvas.drawString(etc, button.getScrollOffset() + tx,
                                ty);
                        canvas.setClip(w2 + button.getScrollOffset() + tx, ty,
                                maxWidth - w2, font.getHeight());
                    }
                    tx = tx - font.stringWidth(text) + maxWidth;
                } else if (button.isTruncatable()) {
                    final String etc = "...";
                    // Grows i until both i wide 'W' characters and the first i characters fill the
                    // space left after "...", then keeps i - 1 characters followed by "...".
                    int i = 1;
                    final int charW = font.charWidth('W');
                    int j = font.stringWidth(etc);
                    while ((i * charW) < (maxWidth - j)
                            || (font.rangeWidth(text, 0, Math.min(
                            text.length(), i))) < (maxWidth - j)) {
                        i++;
                    }
                    text = text.substring(0, i - 1) + etc;
                }
            }
        }
        canvas.drawString(text, button.getScrollOffset() + tx, ty);
        // The width reported to callers is measured after truncation, so it includes the appended
        // "...".
        final int textWidth = Math.min(font.stringWidth(text), maxWidth);
        canvas.restoreClip(x, y, w, h);
        return textWidth;
    }

    /**
     * Returns the text to draw for a field, masked when the password flag is set. While editing
     * this is the whole text; otherwise it is the current line.
     */
    private static String maskedText(TextField field) {
        final String allText = field.getText();
        String text;
        if (field.isEditing()) {
            text = allText;
        } else {
            text = field.getLine(field.getLineIndex());
            // Checks the character in the full text at the caret index plus the line's length, and
            // keeps it when it is a newline or space so that the masking still counts it.
            if (field.getCaretIndex() + text.length() < allText.length()) {
                final char next = allText.charAt(field.getCaretIndex()
                        + text.length());
                if (next == '\n') {
                    text += "\n";
                } else if (next == ' ') {
                    text += " ";
                }
            }
        }
        String password = "";
        // password flag: mask the text, optionally leaving the last character visible
        if ((field.getFlags() & 0x10000) != 0) {
            // Reveal-last masks all but the final character, so "abc" becomes "**c"; an empty text
            // stays empty.
            if (field.isRevealLast()) {
                if (text.length() > 0) {
                    for (int k = 0; k < text.length() - 1; k++) {
                        password += "*";
                    }
                    password += text.charAt(text.length() - 1);
                }
            } else {
                for (int k = 0; k < text.length(); k++) {
                    password += "*";
                }
            }
        } else {
            password = text;
        }
        return password;
    }

    /**
     * While editing, draws the masked text scrolled so the caret stays in view. When not editing,
     * it draws the field through paintText. Afterwards it may overlay the placeholder on a
     * highlight.
     */
    public final void paintTextField(Canvas g, TextField text) {
        paintBackground(g, text);
        final String password = maskedText(text);
        final Style style = text.getStyle();
        int caretOffset = 0, offset = 0;
        final int r = text.getCaretIndex();
        final Font font = text.getStyle().getFont();
        final int alignment = text.getAlignment();
        String prompt = text.getPlaceholder();
        int promptWidth = font.stringWidth(prompt);
        // A hidden field or the global hide-text setting drops the placeholder and its width from
        // every calculation below.
        if (text.isHidden() || Settings.getInstance().isHideText()) {
            promptWidth = 0;
            prompt = "";
        }

        if (text.isEditing()) {
            // For alignment 1, offset is the width of the masked text before the caret, with the
            // caret index capped at the text length.
            if (alignment == 1) {
                if (r > 0) {
                    offset = font.stringWidth(password.substring(0, Math.min(
                            password.length(), r)));
                    final int caretx = (text.getX()
                            + style.inset(text.isRightToLeft(), 1) + offset);
                    // With exactly one decoration, the placeholder's width is not kept free for
                    // the caret.
                    if (promptWidth > 0 && text.getDecorations() != null && text
                            .getDecorations().length == 1) {
                        promptWidth = 0;
                    }
                    // Scrolling only starts when the field is wider than two font heights and the
                    // caret has reached the reserved right area.
                    if (text.isAutoScroll() && text.getWidth() > (font
                                    .getHeight() << 1)
                                    && caretx >= text.getWidth() - promptWidth
                                    - style.inset(text.isRightToLeft(), 1)) {
                        // Steps the text left one pixel at a time until the caret fits: width 100,
                        // left inset 4, no placeholder and offset 120 give a limit of 92, so
                        // caretOffset ends at -29.
                        while ((caretOffset + offset) >= (text.getWidth()
                                - promptWidth
                                - (style.inset(text.isRightToLeft(), 1) << 1))) {
                            caretOffset--;
                        }
                    }
                }
                g.drawString(password, text.getX() + caretOffset
                        + style.inset(text.isRightToLeft(), 1), text
                        .getY() + style.inset(false, 0));
            } else {
                // Other alignments draw the text right-aligned and shift it just enough to keep
                // the caret from caretX between the placeholder's right edge and the right inset.
                final int currOff = caretX(text);
                final int leftmost = text.getX()
                        + style.inset(false, 1) + promptWidth;
                final int rightmost = text.getX() + text.getWidth()
                        - style.inset(false, 3);
                if (currOff < leftmost) {
                    caretOffset = leftmost - currOff;
                } else if (currOff > rightmost) {
                    caretOffset = rightmost - currOff;
                }
                g.drawString(password, text.getX() + text.getWidth()
                        - style.inset(false, 3)
                        - font.stringWidth(password) + caretOffset, text
                        .getY() + style.inset(false, 0));
            }
        } else {
            paintText(g, text);
        }

        // The placeholder is overlaid only when it has width, the field has more than one
        // decoration, the suffix is visible and the placeholder takes less than half the field
        // width.
        if (promptWidth > 0 && text.getDecorations() != null && text
                .getDecorations().length > 1 && text.isSuffixVisible() && text
                        .getWidth() / 2 > promptWidth) {
            int ox = text.getX() + style.inset(text.isRightToLeft(), 1);
            // It goes at the right end for left-to-right alignment 1 or right-to-left alignment 3,
            // and otherwise stays at the left inset.
            if ((!text.isRightToLeft() && text.getAlignment() == 1)
                    || (text.isRightToLeft() && text.getAlignment() == 3)) {
                ox += text.getWidth() - promptWidth - style.inset(false, 3)
                        - style.inset(false, 1);
            }
            g.setColor(style.highlightColor());
            // Placed so its bottom meets the field's inner bottom edge, including the field's y
            // offset.
            final int oy = (text.getY() + text.getOffsetY()
                    + text.getHeight() - style.inset(false, 2))
                    - font.getHeight();
            g.fillRect(ox, oy, promptWidth, font.getHeight(), (byte) 0x8c);
            g.setColor(style.textColor());
            g.drawString(prompt, ox, oy);
        }
    }

    /**
     * Computes the caret's x on the canvas. Right-aligned fields measure from the right anchor
     * back across the whole text, then forward by the width before the caret; other alignments
     * measure from the left inset.
     */
    private int caretX(TextField field) {
        final Style style = field.getStyle();
        final Font font = style.getFont();
        String text = maskedText(field);
        int beforeWidth = 0;
        int promptWidth = font.stringWidth(field.getPlaceholder());
        if (field.isHidden() || Settings.getInstance().isHideText()) {
            promptWidth = 0;
        }
        final int column = field.getColumn();
        int caretOffset = 0;
        final int curr;
        // Right-aligned text anchors at the right inset, and the caret sits the width of the text
        // before the break point, or without word breaking before the column, from there.
        if (field.getAlignment() == 3) {
            int i;
            if (Settings.getInstance().isWordBreaking()) {
                // findBreak returning -1 puts the caret after the whole text. Otherwise a break
                // character that is neither a word character nor a space is counted into the width
                // before the caret.
                if ((i = Settings.getInstance().findBreak(text, column - 1)) == -1) {
                    beforeWidth = font.stringWidth(text);
                } else {
                    text = Settings.getInstance().joinLines(text);
                    final char next = text.charAt(i);
                    if (!Settings.getInstance().isWordChar(next) && next != ' ') {
                        i++;
                    }
                    beforeWidth = font.stringWidth(text.substring(0, i));
                }
            } else if (column > 0) {
                beforeWidth = font.stringWidth(text.substring(0, Math.min(
                        text.length(), column)));
            }
            // The caret lands at the right anchor minus the full text width, plus the width before
            // it.
            curr = (field.getX() + field.getWidth()
                    - style.inset(false, 3) - font
                    .stringWidth(text)) + beforeWidth;
        } else {
            if (column > 0) {
                beforeWidth = font.stringWidth(text.substring(0, Math.min(
                        text.length(), column)));
            }
            // For example, x 10, left inset 3 and column 2 where "he" is 12 pixels wide give 25
            // before any scroll.
            curr = (field.getX() + style.inset(field.isRightToLeft(), 1)) + beforeWidth;

            // While editing, applies the same one-pixel scroll as paintTextField, so the caret
            // follows the scrolled text.
            if (field.isEditing() && field.getWidth() > (font.getHeight() << 1)
                    && curr >= field.getWidth() - promptWidth
                    - style.inset(field.isRightToLeft(), 1)) {
                while (caretOffset + beforeWidth >= field.getWidth() - promptWidth
                        - style.inset(false, 1) - style.inset(false, 3)) {
                    caretOffset--;
                }
            }
        }

        return curr + caretOffset;
    }

    /**
     * Text fields are measured with wrap true, so their height follows the visible line count
     * rather than every line.
     */
    public final Size measureTextField(TextField text) {
        return measureTextRun(text, true);
    }

    /**
     * Draws the caret as a vertical line one font height tall on the current line, in the
     * highlight colour, then restores the canvas colour.
     */
    public final void paintCaret(Canvas g, TextField text) {
        final Style style = text.getStyle();
        final Font font = style.getFont();
        // The current line's top is the top inset plus lineIndex rows of font height and spacing.
        final int lineY = text.getY() + style.inset(false, 0)
                + text.getLineIndex()
                * (text.getLineSpacing() + font.getHeight());
        final int off = caretX(text);
        int caretOffset = 0;
        // For right-aligned fields the caret is kept from passing left of the placeholder, which
        // takes no width in hidden fields and under the global hide-text setting.
        if (text.getAlignment() == 3) {
            // Right-aligned fields keep the caret from moving left of the placeholder's right
            // edge, matching the bound used in paintTextField.
            final int promptWidth = text.isHidden() || Settings.getInstance().isHideText() ? 0
                    : font.stringWidth(text.getPlaceholder());
            final int leftmost = text.getX() + style.inset(false, 1)
                    + promptWidth;
            if (off < leftmost) {
                caretOffset = leftmost - off;
            }
        }
        final int color = g.getColor();
        g.setColor(style.highlightColor());
        g.drawLine(off + caretOffset, lineY, off + caretOffset, lineY
                + font.getHeight());
        g.setColor(color);
    }

    /**
     * Activates a focusable, activatable button with this component's scroll speed; other nodes
     * and other buttons are ignored.
     */
    public final void handleActivate(Node node) {
        if (node instanceof Button) {
            final Button b = (Button) node;
            if (b.isFocusable() && b.isActivatable()) {
                b.activate(getScrollSpeed(), true);
            }
        }
    }

    /**
     * Only a button that is scrolling is released.
     */
    public final void handleRelease(Node node) {
        if (node instanceof Button) {
            final Button b = (Button) node;
            if (b.isScrolling()) {
                b.release();
            }
        }
    }
}

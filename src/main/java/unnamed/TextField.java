package unnamed;

import java.util.Vector;

/**
 * A text shown in lines split at line breaks, masked with '*' when it has the password flag
 * (0x10000). A focused field shows its caret.
 */
final class TextField extends Node {
    private String text;
    private final Vector lines = new Vector();
    private int flags;
    private boolean editing; // the whole text is shown on one line, scrolled to the caret
    private int caretIndex; // caret position in the text

    TextField(String text) {
        super("TextField");
        // Focusable, so it can take focus and keys, and pointer presses find it.
        setFocusable(true);
        setText(text);
    }

    final void setText(String text) {
        this.text = text;
        lines.removeAllElements();
        int start = 0, end;
        // text must not be null; each break ends a line and what follows the last one is one more
        // line, so "a\n" gives two lines and "" one.
        while ((end = text.indexOf('\n', start)) != -1) {
            lines.addElement(text.substring(start, end));
            start = end + 1;
        }
        lines.addElement(text.substring(start));
        // A new text can change the measured size, so a relayout is asked for as well as a
        // refresh.
        relayout();
        refresh();
    }

    final String getText() {
        return text;
    }

    final int getLineCount() {
        return lines.size();
    }

    final String getLine(int index) {
        return (String) lines.elementAt(index);
    }

    final void setFlags(int flags) {
        this.flags = flags;
        refresh();
    }

    final int getFlags() {
        return flags;
    }

    final void setEditing(boolean editing) {
        this.editing = editing;
        refresh();
    }

    final boolean isEditing() {
        return editing;
    }

    final void setCaretIndex(int index) {
        caretIndex = index;
        refresh();
    }

    final int getCaretIndex() {
        return caretIndex;
    }

    /** line that holds the caret */
    final int getLineIndex() {
        int line = 0;
        for (int i = text.indexOf('\n'); i != -1 && i < caretIndex; i = text.indexOf('\n', i + 1)) {
            line++;
        }
        return line;
    }

    /** caret position in its line */
    final int getColumn() {
        // With no break before the caret the column is the caret index; e.g. caret 4 in "ab\ncd"
        // gives 4 - 3 = 1.
        return caretIndex - (text.lastIndexOf('\n', caretIndex - 1) + 1);
    }

    /** horizontal alignment: the style's */
    final int getAlignment() {
        return getStyle().getTextAlignment();
    }

    final int getLineSpacing() {
        return 0;
    }

    /** 1: the field measures to its text */
    final int getMode() {
        return 1;
    }

    final int getRepeat() {
        return 0;
    }

    final int getVisibleLines() {
        return lines.size();
    }

    final boolean isRevealLast() {
        return false;
    }

    final String getPlaceholder() {
        return "";
    }

    final boolean isHidden() {
        return false;
    }

    final Icon[] getDecorations() {
        return null;
    }

    final boolean isAutoScroll() {
        return true;
    }

    final boolean isSuffixVisible() {
        return false;
    }

    final int getOffsetY() {
        return 0;
    }

    /** character whose width sizes a field by character count */
    static char placeholderChar() {
        return 'W';
    }

    protected Size measurePreferredSize() {
        return ThemeManager.getInstance().getRenderer().measureTextField(this);
    }

    public void paint(Canvas g) {
        TextRenderer renderer = ThemeManager.getInstance().getRenderer();
        renderer.paintTextField(g, this);
        // The caret is drawn only while focused, after the text so it lies on top.
        if (hasFocus()) {
            renderer.paintCaret(g, this);
        }
    }
}

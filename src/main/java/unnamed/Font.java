package unnamed;

/** font of the platform */
final class Font {
    private final javax.microedition.lcdui.Font font;

    Font(javax.microedition.lcdui.Font font) {
        this.font = font;
    }

    /** return font used when a style has none */
    static Font defaultFont() {
        // A new wrapper on each call.
        return new Font(javax.microedition.lcdui.Font.getDefaultFont());
    }

    final javax.microedition.lcdui.Font getFont() {
        return font;
    }

    final int getHeight() {
        return font.getHeight();
    }

    final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    final int charWidth(char c) {
        return font.charWidth(c);
    }

    /** width of the characters from start to end */
    final int rangeWidth(String text, int start, int end) {
        // End is exclusive and turned into a length, e.g. start 2 and end 5 measure 3 characters.
        return font.substringWidth(text, start, end - start);
    }
}

/*
 * One theme table, replaced whole by setTheme, turns style names into new Style objects; the class
 * also hands out a single renderer. getStyle layers "Default", then the name, then name.state.
 * Each layer overwrites only the properties it has keys for, so later layers win. Keys are
 * prefix.property: .font values are Font objects, colours are hex strings, padding and margin are
 * four decimal numbers, and align is one decimal number.
 */
package unnamed;

import java.util.Hashtable;

/** the theme in force: gives the styles of style names, and the renderer in use */
public final class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    private final TextRenderer renderer = new TextRenderer();
    /**
     * Empty until setTheme is called, so until then every style keeps the values a new Style
     * starts with.
     */
    private Hashtable theme = new Hashtable();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    public void setTheme(Hashtable theme) {
        this.theme = theme;
    }

    final TextRenderer getRenderer() {
        return renderer;
    }

    /**
     * A fresh style for the style name: the theme's "Default" values, then the name's, then
     * those of the name in the state ("press"), when a state is given.
     */
    final Style getStyle(String name, String state) {
        // Example: with Default.fg=000000 and Button.fg=ffffff and no Button.press.fg,
        // getStyle("Button", "press") gives text colour ffffff.
        Style style = new Style();
        apply(style, "Default");
        apply(style, name);
        if (state != null) {
            apply(style, name + "." + state);
        }
        return style;
    }

    private void apply(Style style, String prefix) {
        Font font = (Font) theme.get(prefix + ".font");
        if (font != null) {
            style.setFont(font);
        }
        String fg = (String) theme.get(prefix + ".fg");
        String bg = (String) theme.get(prefix + ".bg");
        String hl = (String) theme.get(prefix + ".hl");
        // If any one colour key is present, setColors gets all three, and missing ones come from
        // the style built so far; bg "none" becomes -1, and "ff0000" becomes 0xff0000.
        if (fg != null || bg != null || hl != null) {
            style.setColors(fg != null ? Integer.parseInt(fg, 16) : style.textColor(),
                bg == null ? style.backgroundColor() : "none".equals(bg) ? -1 : Integer.parseInt(bg, 16),
                hl != null ? Integer.parseInt(hl, 16) : style.highlightColor());
        }
        // The value must hold at least four numbers, passed in the order written; fewer throws
        // ArrayIndexOutOfBoundsException.
        int[] padding = sides(prefix + ".padding");
        if (padding != null) {
            style.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        int[] margin = sides(prefix + ".margin");
        if (margin != null) {
            style.setMargin(margin[0], margin[1], margin[2], margin[3]);
        }
        String align = (String) theme.get(prefix + ".align");
        if (align != null) {
            style.setTextAlignment(Integer.parseInt(align));
        }
    }

    /**
     * Returns null for a missing key, so apply leaves padding or margin unchanged.
     */
    private int[] sides(String key) {
        String value = (String) theme.get(key);
        return value == null ? null : ThemeResources.numbers(value, 10);
    }
}

package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A theme resource file: named fonts, named images and themes, each theme a table of style
 * values. The file is UTF-8 text, one entry a line, '#' starts a comment:
 * <pre>
 * font NAME=FACE STYLE SIZE      (the javax.microedition.lcdui.Font constants)
 * image NAME=RESOURCE PATH
 * theme NAME                     (the value lines below belong to this theme)
 * STYLE[.STATE].PROPERTY=VALUE   (fg, bg, hl: hex colours, bg "none"; font: a font name;
 *                                 padding, margin: top bottom left right; align: 1, 3 or 4)
 * </pre>
 */
public final class ThemeResources implements ImageSource {
    private final Hashtable fonts = new Hashtable(); // name to Font
    private final Hashtable images = new Hashtable(); // name to resource path
    private final Hashtable themes = new Hashtable(); // name to Hashtable of values
    private final Vector themeNames = new Vector();

    private ThemeResources() {
    }

    /**
     * The path is a class resource path. A missing resource is reported as an IOException, not as
     * null.
     */
    public static ThemeResources open(String path) throws IOException {
        InputStream in = ThemeResources.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("Missing resource " + path);
        }
        ThemeResources resources = new ThemeResources();
        try {
            // The whole resource is decoded at once, so a multi-byte UTF-8 character is never
            // split at a buffer edge.
            resources.read(new String(readAll(in), "UTF-8"));
        } finally {
            // The stream is closed even when a bad line makes read throw.
            in.close();
        }
        return resources;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Value lines belong to the last "theme" line above them. Font and image lines belong to no
     * theme and may come anywhere, even before the first theme. A repeated theme name replaces the
     * earlier table and is listed again among the names.
     */
    private void read(String text) throws IOException {
        Hashtable theme = null;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            // trim also drops the '\r' of CRLF line ends.
            String line = text.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            if (line.startsWith("theme ")) {
                String name = line.substring(6).trim();
                theme = new Hashtable();
                themes.put(name, theme);
                themeNames.addElement(name);
                continue;
            }
            // The split is at the first '=', so a value may itself hold '='.
            int eq = line.indexOf('=');
            if (eq == -1) {
                throw new IOException("Bad theme line: " + line);
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (key.startsWith("font ")) {
                // FACE, STYLE and SIZE are decimal numbers.
                int[] v = numbers(value, 10);
                fonts.put(key.substring(5).trim(),
                    new Font(javax.microedition.lcdui.Font.getFont(v[0], v[1], v[2])));
            } else if (key.startsWith("image ")) {
                images.put(key.substring(6).trim(), value);
            } else if (theme != null) {
                theme.put(key, value);
            } else {
                throw new IOException("Style value outside a theme: " + line);
            }
        }
    }

    /** the numbers of a space separated list */
    static int[] numbers(String value, int radix) {
        Vector parts = new Vector();
        int start = 0;
        while (start <= value.length()) {
            int end = value.indexOf(' ', start);
            if (end == -1) {
                end = value.length();
            }
            if (end > start) {
                parts.addElement(value.substring(start, end));
            }
            start = end + 1;
        }
        int[] result = new int[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = Integer.parseInt((String) parts.elementAt(i), radix);
        }
        return result;
    }

    public String[] getThemeNames() {
        String[] names = new String[themeNames.size()];
        // The names come in the order of the file.
        themeNames.copyInto(names);
        return names;
    }

    /** the theme's style values, with font names resolved to fonts */
    public Hashtable getTheme(String name) {
        // The name must be one of getThemeNames; an unknown name gives null here and fails on
        // values.keys().
        Hashtable values = (Hashtable) themes.get(name);
        // A new table each call, so changing the result leaves the parsed values as they were.
        Hashtable theme = new Hashtable();
        for (java.util.Enumeration e = values.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            Object value = values.get(key);
            // A font name with no font line resolves to null and is dropped. The style then keeps
            // the font it already had.
            if (key.endsWith(".font")) {
                value = getFont((String) value);
            }
            if (value != null) {
                theme.put(key, value);
            }
        }
        return theme;
    }

    public Font getFont(String name) {
        return (Font) fonts.get(name);
    }

    /** return the named image, null when it is unknown or cannot be read */
    public Icon getImage(String name) {
        String path = (String) images.get(name);
        if (path == null) {
            return null;
        }
        try {
            // The image is loaded on every call; nothing is cached.
            return new Icon(Image.createImage(path));
        } catch (IOException e) {
            return null;
        }
    }
}

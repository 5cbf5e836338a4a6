// Stand-in for Forge's Configuration (host class; not rebuilt here).
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Forge-style config text file:
 * <pre>
 * # Configuration file
 *
 * # category comment
 * category {
 *     # key comment
 *     # [range: 0.05 ~ 30.0, default: 1.2]
 *     D:key=1.2
 *
 *     S:list &lt;
 *         first
 *         second
 *      &gt;
 * }
 * </pre>
 * Type letters: I int, D decimal, B boolean, S string. The getters add a missing key with its
 * default and correct an unreadable or out-of-range value; either marks the config changed, and
 * the caller then decides to save.
 */
public class Configuration {
    private final File file;
    private final Map<String, Category> categories = new LinkedHashMap<String, Category>();
    private boolean changed;

    /** One "name { ... }" block. */
    private static final class Category {
        String comment;
        final Map<String, Property> properties = new LinkedHashMap<String, Property>();
    }

    public Configuration(File file) {
        this.file = file;
    }

    /** Reads the file, replacing what was held before; a missing file leaves the config empty. */
    public void load() {
        categories.clear();
        changed = false;
        if (!file.isFile()) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("cannot read config " + file, e);
        }
        parse(lines);
    }

    private void parse(List<String> lines) {
        Category current = null;
        List<String> comment = new ArrayList<String>();
        Property openList = null;
        List<String> listItems = new ArrayList<String>();
        for (int n = 0; n < lines.size(); n++) {
            String t = lines.get(n).trim();
            if (n == 0 && t.startsWith("\ufeff")) {
                t = t.substring(1).trim();
            }
            if (openList != null) {
                if (t.equals(">")) {
                    openList.set(listItems.toArray(new String[0]));
                    openList = null;
                } else if (!t.isEmpty()) {
                    listItems.add(t);
                }
                continue;
            }
            if (t.isEmpty()) {
                comment.clear();
            } else if (t.startsWith("#")) {
                String c = t.substring(1);
                c = c.startsWith(" ") ? c.substring(1) : c;
                // Forge's parser skips every comment line; this stub keeps them, though each
                // getter then sets the key's comment anew.
                if (!c.startsWith("[range:") && !c.startsWith("[default:")) {
                    comment.add(c);
                }
            } else if (t.endsWith("{")) {
                if (current != null) {
                    // Forge allows nested categories; this stub rejects them.
                    throw error(n, "category inside a category");
                }
                current = category(unquote(t.substring(0, t.length() - 1).trim()));
                if (!comment.isEmpty()) {
                    current.comment = join(comment);
                }
                comment.clear();
            } else if (t.equals("}")) {
                if (current == null) {
                    throw error(n, "'}' without a category");
                }
                current = null;
            } else {
                if (current == null) {
                    throw error(n, "key outside a category");
                }
                Property.Type type = t.length() > 2 && t.charAt(1) == ':' ? Property.Type.of(t.charAt(0)) : null;
                if (type == null) {
                    throw error(n, "expected T:name=value with T one of I, D, B, S");
                }
                String rest = t.substring(2);
                Property p;
                if (rest.endsWith("<")) {
                    p = new Property(unquote(rest.substring(0, rest.length() - 1).trim()), type, new String[0]);
                    openList = p;
                    listItems.clear();
                } else {
                    int eq = nameEnd(rest);
                    if (eq < 0) {
                        throw error(n, "missing '='");
                    }
                    p = new Property(unquote(rest.substring(0, eq).trim()), type, rest.substring(eq + 1));
                }
                if (!comment.isEmpty()) {
                    p.comment = join(comment);
                }
                comment.clear();
                current.properties.put(p.getName(), p);
            }
        }
        if (openList != null || current != null) {
            throw new RuntimeException("config " + file + " ends inside " + (openList != null ? "a list" : "a category"));
        }
    }

    /** Index of the '=' after the (maybe quoted) key name, or -1. */
    private static int nameEnd(String s) {
        int from = 0;
        if (s.startsWith("\"")) {
            int close = s.indexOf('"', 1);
            from = close < 0 ? 0 : close;
        }
        return s.indexOf('=', from);
    }

    private RuntimeException error(int line, String what) {
        return new RuntimeException("config " + file + " line " + (line + 1) + ": " + what);
    }

    /** True when a key was added or a value corrected since load. */
    public boolean hasChanged() {
        return changed;
    }

    /** Writes every category with its comment, every key with its comment and range/default line. */
    public void save() {
        StringBuilder sb = new StringBuilder("# Configuration file\n");
        for (Map.Entry<String, Category> ce : categories.entrySet()) {
            Category cat = ce.getValue();
            sb.append('\n');
            writeComment(sb, "", cat.comment);
            sb.append(quote(ce.getKey())).append(" {\n");
            boolean first = true;
            for (Property p : cat.properties.values()) {
                if (!first) {
                    sb.append('\n');
                }
                first = false;
                writeComment(sb, "    ", p.comment);
                writeComment(sb, "    ", p.info);
                sb.append("    ").append(p.getType().letter).append(':').append(quote(p.getName()));
                if (p.isList()) {
                    sb.append(" <\n");
                    for (String v : p.getStringList()) {
                        sb.append("        ").append(v).append('\n');
                    }
                    sb.append("     >\n");
                } else {
                    sb.append('=').append(p.getString()).append('\n');
                }
            }
            sb.append("}\n");
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                Files.createDirectories(dir.toPath());
            }
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException("cannot write config " + file, e);
        }
        changed = false;
    }

    private static void writeComment(StringBuilder sb, String indent, String comment) {
        if (comment == null || comment.isEmpty()) {
            return;
        }
        for (String line : comment.split("\n", -1)) {
            sb.append(indent).append("# ").append(line).append('\n');
        }
    }

    /** Sets the comment written above the category (creating the category if needed). */
    public void addCustomCategoryComment(String category, String comment) {
        category(category).comment = comment;
    }

    /**
     * The key's single-value property, added with the default when missing. A stored list under
     * that name is replaced by the default. A changed type is written with the new type letter.
     */
    public Property get(String category, String key, String defaultValue, String comment, Property.Type type) {
        Category cat = category(category);
        Property p = cat.properties.get(key);
        if (p == null || p.isList()) {
            p = new Property(key, type, defaultValue);
            cat.properties.put(key, p);
            changed = true;
        } else if (p.getType() != type) {
            p.type = type;
            changed = true;
        }
        p.comment = comment;
        return p;
    }

    /** The key's list property, added with the defaults when missing (or when a single value is stored). */
    public Property get(String category, String key, String[] defaultValues, String comment) {
        Category cat = category(category);
        Property p = cat.properties.get(key);
        if (p == null || !p.isList()) {
            p = new Property(key, Property.Type.STRING, defaultValues);
            cat.properties.put(key, p);
            changed = true;
        } else if (p.getType() != Property.Type.STRING) {
            p.type = Property.Type.STRING;
            changed = true;
        }
        p.comment = comment;
        return p;
    }

    /** The int value, clamped to minValue..maxValue; an unreadable value becomes the default. */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        Property p = get(category, name, Integer.toString(defaultValue), comment, Property.Type.INTEGER);
        p.info = "[range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]";
        int value;
        // Forge clamps only the returned value and leaves the stored text as it was, even when
        // unreadable. This stub rewrites both and marks the config changed.
        try {
            value = Integer.parseInt(p.getString().trim());
        } catch (NumberFormatException e) {
            value = defaultValue;
            p.set(Integer.toString(value));
            changed = true;
        }
        if (value < minValue || value > maxValue) {
            value = Math.max(minValue, Math.min(maxValue, value));
            p.set(Integer.toString(value));
            changed = true;
        }
        return value;
    }

    /** The float value, clamped to minValue..maxValue; an unreadable value becomes the default. */
    public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue,
                          String comment) {
        Property p = get(category, name, Float.toString(defaultValue), comment, Property.Type.DOUBLE);
        p.info = "[range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]";
        float value;
        try {
            value = Float.parseFloat(p.getString().trim());
            if (Float.isNaN(value)) {
                throw new NumberFormatException("NaN");
            }
        } catch (NumberFormatException e) {
            value = defaultValue;
            p.set(Float.toString(value));
            changed = true;
        }
        // As in getInt, Forge leaves the stored value unchanged here.
        if (value < minValue || value > maxValue) {
            value = Math.max(minValue, Math.min(maxValue, value));
            p.set(Float.toString(value));
            changed = true;
        }
        return value;
    }

    /** The boolean value ("true"/"false", any case); anything else becomes the default. */
    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Property p = get(category, name, Boolean.toString(defaultValue), comment, Property.Type.BOOLEAN);
        p.info = "[default: " + defaultValue + "]";
        String text = p.getString().trim();
        if (text.equalsIgnoreCase("true")) {
            return true;
        }
        if (text.equalsIgnoreCase("false")) {
            return false;
        }
        // Forge returns the default without rewriting the stored text or marking a change.
        p.set(Boolean.toString(defaultValue));
        changed = true;
        return defaultValue;
    }

    /** The string value, as written in the file. */
    public String getString(String name, String category, String defaultValue, String comment) {
        Property p = get(category, name, defaultValue, comment, Property.Type.STRING);
        p.info = "[default: " + defaultValue + "]";
        return p.getString();
    }

    /** The list of strings, one per line in the file. */
    public String[] getStringList(String name, String category, String[] defaultValues, String comment) {
        Property p = get(category, name, defaultValues, comment);
        p.info = "[default: " + join(defaultValues, ", ") + "]";
        return p.getStringList();
    }

    private Category category(String name) {
        Category c = categories.get(name);
        if (c == null) {
            c = new Category();
            categories.put(name, c);
        }
        return c;
    }

    private static String join(List<String> lines) {
        return join(lines.toArray(new String[0]), "\n");
    }

    private static String join(String[] parts, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            sb.append(i == 0 ? "" : sep).append(parts[i]);
        }
        return sb.toString();
    }

    /** Names with characters other than letters, digits, '_', '-' and '.' are written in quotes. */
    private static String quote(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.') {
                return "\"" + name + "\"";
            }
        }
        return name;
    }

    private static String unquote(String name) {
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }
}

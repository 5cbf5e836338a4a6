// Stand-in for Forge's Property (host class; not rebuilt here).
package net.minecraftforge.common.config;

/**
 * One config key: its type, its value (a single text or a list of texts), the comment written
 * above it and the range/default line that follows the comment.
 */
public class Property {
    /** The value types, with the letter written before the key in the file. */
    public enum Type {
        INTEGER('I'), DOUBLE('D'), BOOLEAN('B'), STRING('S');

        final char letter;

        Type(char letter) {
            this.letter = letter;
        }

        static Type of(char letter) {
            for (Type t : values()) {
                if (t.letter == letter) {
                    return t;
                }
            }
            return null;
        }
    }

    private final String name;
    Type type;
    final boolean isList;
    private String value;
    private String[] values;
    /** The comment written above the key (may hold several lines split by '\n'); null for none. */
    public String comment;
    /** The "[range: ..., default: ...]" text written under the comment; null for none. */
    String info;

    Property(String name, Type type, String value) {
        this.name = name;
        this.type = type;
        this.isList = false;
        this.value = value;
    }

    Property(String name, Type type, String[] values) {
        this.name = name;
        this.type = type;
        this.isList = true;
        this.values = values.clone();
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public boolean isList() {
        return isList;
    }

    /** The single value as written in the file. */
    public String getString() {
        return value;
    }

    /** The list values (a copy). */
    public String[] getStringList() {
        return values == null ? new String[0] : values.clone();
    }

    public void set(String value) {
        this.value = value;
    }

    public void set(String[] values) {
        this.values = values.clone();
    }
}

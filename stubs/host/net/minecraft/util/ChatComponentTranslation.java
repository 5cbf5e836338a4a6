// Stand-in for Minecraft's ChatComponentTranslation (host class; not rebuilt here).
package net.minecraft.util;

/**
 * A chat message from a translation key and its arguments. The text is the key's translation
 * (or the key itself when there is none) formatted with the arguments like String.format;
 * arguments that are chat components are formatted as their text.
 */
public class ChatComponentTranslation extends ChatComponentStyle {
    private final String key;
    private final Object[] args;

    public ChatComponentTranslation(String key, Object... args) {
        this.key = key == null ? "" : key;
        this.args = args == null ? new Object[0] : args.clone();
    }

    @Override
    public String func_150260_c() {
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof IChatComponent ? ((IChatComponent) args[i]).func_150260_c() : args[i];
        }
        return StatCollector.translateToLocalFormatted(key, plain);
    }
}

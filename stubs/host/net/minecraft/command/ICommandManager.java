// Stand-in for Minecraft's ICommandManager (host class; not rebuilt here).
package net.minecraft.command;

import java.util.List;

/** Runs command lines for a sender. */
public interface ICommandManager {
    /** executeCommand: runs the line (leading '/' optional); 1 on success, else 0. */
    int func_71556_a(ICommandSender sender, String line);

    /** Host: tab completions for a partly typed command line. */
    List<String> complete(ICommandSender sender, String line);
}

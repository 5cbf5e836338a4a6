package com.welnoza.eisenstealth;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Test helper: plays a launcher session as a fresh game process would, in a class loader of its own
 * (the mod's static state and the host's start anew), and returns what the session printed.
 */
public final class Play {

    private Play() {}

    public static String run(File dir, String... lines) throws Exception {
        return runWith(new URL[0], dir, lines);
    }

    /** The same, with extra class folders ahead of the game (a hybrid server's Bukkit). */
    public static String runWith(URL[] extra, File dir, String... lines) throws Exception {
        URL game = Play.class.getClassLoader().getResource("standin/Launcher.class");
        // Strips the resource path to leave the folder holding the game, e.g.
        // '.../test-classes/standin/Launcher.class' gives '.../test-classes/'.
        String base = game.toString().substring(0, game.toString().length() - "standin/Launcher.class".length());
        URL[] urls = new URL[extra.length + 1];
        // Extra folders come first, so their classes are found before the game's.
        System.arraycopy(extra, 0, urls, 0, extra.length);
        urls[extra.length] = new URL(base);
        try (URLClassLoader loader = new ChildFirst(urls)) {
            // Reflection, since this loader's Launcher is not the class the test itself sees.
            Object out = loader.loadClass("standin.Launcher").getMethod("play", File.class, String.class)
                    .invoke(null, dir, String.join("\n", lines));
            System.out.print(out);
            return (String) out;
        }
    }

    /** Loads the game's own classes itself and leaves libraries (Netty, log4j, JUnit) to the parent. */
    private static final class ChildFirst extends URLClassLoader {
        ChildFirst(URL[] urls) {
            super(urls, Play.class.getClassLoader());
        }

        @Override
        protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                try {
                    c = findClass(name);
                } catch (ClassNotFoundException ex) {
                    c = super.loadClass(name, false);
                }
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}

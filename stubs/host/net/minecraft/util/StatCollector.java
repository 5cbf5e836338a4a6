// Stand-in for Minecraft's StatCollector (host class; not rebuilt here).
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.IllegalFormatException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * English translations. On first use it reads every assets/DOMAIN/lang/en_US.lang on the
 * classpath (folders and jars): "key=value" lines, '#' comments. A missing key translates to itself.
 */
public final class StatCollector {
    private static final String LANG = "lang/en_US.lang";
    private static Map<String, String> table;

    /** The translation of key, or key itself when there is none. */
    public static String translateToLocal(String key) {
        String value = table().get(key);
        return value != null ? value : key;
    }

    /**
     * The translation of key (or key itself) formatted with the arguments like String.format; a
     * template that does not fit the arguments is returned unformatted.
     */
    public static String translateToLocalFormatted(String key, Object... args) {
        String template = translateToLocal(key);
        try {
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            // Minecraft returns "Format error: " followed by the template here; this stub returns
            // the template alone.
            return template;
        }
    }

    private static synchronized Map<String, String> table() {
        if (table == null) {
            Map<String, String> t = new LinkedHashMap<String, String>();
            for (URL url : langFiles()) {
                try {
                    readLang(url, t);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + url, e);
                }
            }
            table = t;
        }
        return table;
    }

    /** Every en_US.lang below an assets/ root on the classpath. */
    private static Set<URL> langFiles() {
        Set<URL> found = new LinkedHashSet<URL>();
        ClassLoader loader = StatCollector.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    addFromFolder(root, found);
                } else if ("jar".equals(root.getProtocol())) {
                    addFromJar(root, found);
                }
            }
            // Jars written without folder entries have no "assets" resource; the two domains the
            // game runs with are looked up by name as well.
            for (String domain : new String[] {"minecraft", "eisenstealth"}) {
                Enumeration<URL> files = loader.getResources("assets/" + domain + "/" + LANG);
                while (files.hasMoreElements()) {
                    found.add(files.nextElement());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot list lang files", e);
        }
        return found;
    }

    private static void addFromFolder(URL root, Set<URL> found) throws IOException {
        File dir;
        try {
            dir = new File(root.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        File[] domains = dir.listFiles();
        if (domains == null) {
            return;
        }
        for (File domain : domains) {
            File lang = new File(domain, LANG);
            if (lang.isFile()) {
                found.add(lang.toURI().toURL());
            }
        }
    }

    private static void addFromJar(URL root, Set<URL> found) throws IOException {
        URLConnection c = root.openConnection();
        if (!(c instanceof JarURLConnection)) {
            return;
        }
        JarFile jar = ((JarURLConnection) c).getJarFile();
        String base = root.toString();
        base = base.substring(0, base.length() - "assets".length());
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            String[] parts = name.split("/");
            if (parts.length == 4 && parts[0].equals("assets") && name.endsWith("/" + LANG)) {
                found.add(new URL(base + name));
            }
        }
    }

    private static void readLang(URL url, Map<String, String> into) throws IOException {
        InputStream in = url.openStream();
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("\ufeff")) {
                    line = line.substring(1);
                }
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq > 0) {
                    // Minecraft rewrites numeric placeholders such as %d or %.2f in values to %s
                    // when loading; this stub keeps them as written.
                    into.put(line.substring(0, eq).trim(), line.substring(eq + 1));
                }
            }
        } finally {
            in.close();
        }
    }
}

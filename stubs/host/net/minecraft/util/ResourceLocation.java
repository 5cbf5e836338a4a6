// Stand-in for Minecraft's ResourceLocation (host class; not rebuilt here).
package net.minecraft.util;

/** A resource name "domain:path"; with no domain given the domain is "minecraft". */
public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String domain, String path) {
        if (path == null) {
            throw new IllegalArgumentException("null resource path");
        }
        this.domain = domain == null || domain.isEmpty() ? "minecraft" : domain;
        this.path = path;
    }

    /** Splits "domain:path" at the first colon; a name without a colon is in "minecraft". */
    public ResourceLocation(String name) {
        // The domain keeps its case here, while Minecraft's own class lowercases it.
        this(domainOf(name), pathOf(name));
    }

    private static String domainOf(String name) {
        int i = name.indexOf(':');
        return i >= 0 ? name.substring(0, i) : "minecraft";
    }

    private static String pathOf(String name) {
        int i = name.indexOf(':');
        return i >= 0 ? name.substring(i + 1) : name;
    }

    public String getResourceDomain() {
        return domain;
    }

    public String getResourcePath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceLocation)) {
            return false;
        }
        ResourceLocation r = (ResourceLocation) o;
        return domain.equals(r.domain) && path.equals(r.path);
    }

    @Override
    public int hashCode() {
        return 31 * domain.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return domain + ":" + path;
    }
}

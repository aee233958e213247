// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation: not the real class.
package net.minecraft.resources;

import net.kyori.adventure.key.Key;

/** A namespace and a path, neither empty ([a-z0-9_.-], the path also '/'); ordered by namespace, then path. */
public record ResourceLocation(String namespace, String path) implements Comparable<ResourceLocation> {
    public ResourceLocation {
        if (namespace.isEmpty() || path.isEmpty() || !Key.parseableNamespace(namespace) || !Key.parseableValue(path))
            throw new IllegalArgumentException("Not a valid resource location: " + namespace + ':' + path);
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }

    /** "ns:path", or "path" in the minecraft namespace; throws IllegalArgumentException when malformed. */
    public static ResourceLocation parse(String location) {
        int colon = location.indexOf(':');
        return new ResourceLocation(colon < 1 ? "minecraft" : location.substring(0, colon), location.substring(colon + 1));
    }

    public static ResourceLocation tryParse(String location) {
        try {
            return parse(location);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    @Override public String toString() { return namespace + ':' + path; }
    @Override public int compareTo(ResourceLocation o) {
        int c = namespace.compareTo(o.namespace);
        return c != 0 ? c : path.compareTo(o.path);
    }
}

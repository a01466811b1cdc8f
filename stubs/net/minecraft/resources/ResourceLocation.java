package net.minecraft.resources;

/** Stand-in for the game's ResourceLocation, written from the mod's calls. */
public final class ResourceLocation {
    private static final String NAMESPACE = "[a-z0-9_.-]*";
    private static final String PATH = "[a-z0-9/._-]*";
    private final String namespace;
    private final String path;

    /** Parses "namespace:path"; without a namespace it is minecraft. Throws on a bad id. */
    public ResourceLocation(String id) {
        this(id.indexOf(':') >= 1 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public ResourceLocation(String namespace, String path) {
        if (!namespace.matches(NAMESPACE) || !path.matches(PATH)) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in id: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** Null when the id is not valid. */
    public static ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Null when the namespace or the path is not valid. */
    public static ResourceLocation m_214293_(String namespace, String path) {
        return namespace.matches(NAMESPACE) && path.matches(PATH) ? new ResourceLocation(namespace, path) : null;
    }

    public String getNamespace() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

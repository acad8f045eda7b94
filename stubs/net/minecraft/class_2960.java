// Stand-in for Minecraft's identifier (intermediary class_2960): `namespace:path`, namespace
// minecraft when left out, lower-case letters, digits and _ - . (and / in the path) only.
package net.minecraft;

public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 1 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]*")) {
            // Minecraft throws InvalidIdentifierException here, not IllegalArgumentException.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + id);
        }
        return new class_2960(namespace, path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

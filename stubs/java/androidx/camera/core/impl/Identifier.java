// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): an identity wrapped around any object.
package androidx.camera.core.impl;

public final class Identifier {

    private final Object value;

    private Identifier(Object value) {
        this.value = value;
    }

    public static Identifier create(Object value) {
        return new Identifier(value);
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && ((Identifier) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}

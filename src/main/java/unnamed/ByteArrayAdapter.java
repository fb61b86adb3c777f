/*
 * Array-pool adapter for byte arrays: indexOf reports an array's length, newArray allocates a
 * plain array, and each element counts as one byte.
 */
package unnamed;

public final class ByteArrayAdapter implements ArrayTypeAdapter<byte[]> {

    @Override
    public int indexOf(byte[] array) {
        return array.length;
    }

    @Override
    public byte[] newArray(int length) {
        return new byte[length];
    }

    @Override
    public String getTypeName() {
        return "ByteArrayPool";
    }

    @Override
    public int getItemSize() {
        return 1;
    }
}

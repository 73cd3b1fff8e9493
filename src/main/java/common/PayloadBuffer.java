package common;

/**
 * The bytes of a leaf atom's payload.
 */
public final class PayloadBuffer {

    public final byte[] data;

    public PayloadBuffer(byte[] data) {
        this.data = data;
    }
}

// Stand-in for Minecraft's StreamCodec (net.minecraft.network.codec.StreamCodec): a value's encoder and decoder on a buffer.
package net.minecraft.network.codec;

/**
 * This stub offers only of, while Minecraft's StreamCodec also has map, composite and other
 * helpers.
 */
public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    static <B, V> StreamCodec<B, V> of(Encoder<B, V> encoder, Decoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return decoder.decode(buffer);
            }

            @Override
            public void encode(B buffer, V value) {
                encoder.encode(buffer, value);
            }
        };
    }

    interface Encoder<O, T> {
        void encode(O buffer, T value);
    }

    interface Decoder<I, T> {
        T decode(I buffer);
    }
}

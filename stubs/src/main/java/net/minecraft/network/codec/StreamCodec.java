// Stand-in for Minecraft's net.minecraft.network.codec.StreamCodec: not the real class. Writes values
// to a byte buffer.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    void encode(B buf, V value);
}

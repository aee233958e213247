// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs: not the real class.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ByteBufCodecs {
    /** 7 bits a byte, lowest first; the high bit says another byte follows. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = (buf, value) -> {
        int rest = value;
        while ((rest & ~0x7F) != 0) {
            buf.writeByte(rest & 0x7F | 0x80);
            rest >>>= 7;
        }
        buf.writeByte(rest);
    };
    /** VarInt length, then the bytes. */
    public static final StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = (buf, bytes) -> {
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    };
    /** VarInt length, then each long as 8 big-endian bytes. */
    public static final StreamCodec<ByteBuf, long[]> LONG_ARRAY = (buf, longs) -> {
        VAR_INT.encode(buf, longs.length);
        for (long value : longs) buf.writeLong(value);
    };
    /** The UTF-8 bytes framed like BYTE_ARRAY. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = (buf, text) -> BYTE_ARRAY.encode(buf, text.getBytes(StandardCharsets.UTF_8));

    private ByteBufCodecs() {}

    public static ListOperation list() { return new ListOperation(); }

    /** Makes a list codec from an element codec: VarInt size, then each element. */
    public static final class ListOperation {
        public <B extends ByteBuf, V> StreamCodec<B, List<V>> apply(StreamCodec<? super B, V> element) {
            return (buf, list) -> {
                VAR_INT.encode(buf, list.size());
                for (V value : list) element.encode(buf, value);
            };
        }
    }
}

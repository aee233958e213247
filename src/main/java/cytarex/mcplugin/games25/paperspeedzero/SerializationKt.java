/*
 * Writes plugin data to java.io DataOutput streams in the byte layouts of Minecraft's network
 * codecs, and reads back UUIDs and VarInts. Item stacks, long arrays, chat components and byte
 * arrays are first encoded into a per-thread Netty buffer wrapped with the server's registry
 * access. drainBytes then copies them out, and the buffer is cleared. UUIDs and VarInts go
 * straight to the stream. The DataOutput writers rethrow any failure unchanged through
 * sneakyThrow, so checked IOExceptions escape undeclared.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.papermc.paper.adventure.AdventureComponent;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;

import org.bukkit.craftbukkit.CraftRegistry;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.jetbrains.annotations.NotNull;

public final class SerializationKt {
    /**
     * One scratch buffer per thread, shared by every writer here. Each writer drains and clears it
     * before returning, writeItemStacks also when it throws, so the next call starts empty.
     */
    private static final @NotNull ThreadLocal<ByteBuf> bufferHolder = ThreadLocal.withInitial(Unpooled::buffer);

    /**
     * Returns a fresh array rather than writing to a stream. The bytes are copied out of the
     * shared buffer, so clearing it does not change the result.
     */
    public static final @NotNull byte[] encodeByteArray(@NotNull byte[] bs) {
        Intrinsics.checkNotNullParameter(bs, "<this>");
        final ByteArrayDataOutput output = ByteStreams.newDataOutput();
        final RegistryFriendlyByteBuf buf = wrapRegistry(bufferHolder.get());
        ByteBufCodecs.BYTE_ARRAY.encode(buf, bs);
        byte[] drained = drainBytes(buf);
        buf.clear();
        output.write(drained);
        return output.toByteArray();
    }

    public static final void writeItemStacks(@NotNull DataOutput output, @NotNull List itemStacks) {
        try {
            Intrinsics.checkNotNullParameter(output, "<this>");
            Intrinsics.checkNotNullParameter(itemStacks, "itemStacks");
            final RegistryFriendlyByteBuf buf = wrapRegistry(bufferHolder.get());
            // Bukkit stacks are converted to server stacks first, then the list codec writes the
            // element count followed by each stack.
            ByteBufCodecs.list().apply(ItemStack.STREAM_CODEC)
                    .encode(buf, CraftItemStack.asNMSCopy(itemStacks));
            byte[] drained = drainBytes(buf);
            buf.clear();
            output.write(drained);
        } catch (Throwable thrown) {
            // A stack that fails mid-list leaves the count and earlier stacks in the shared buffer.
            bufferHolder.get().clear();
            throw sneakyThrow(thrown);
        }
    }

    public static final void writeUuid(@NotNull DataOutput output, @NotNull UUID uuid) {
        try {
            Intrinsics.checkNotNullParameter(output, "<this>");
            Intrinsics.checkNotNullParameter(uuid, "uuid");
            // The most significant half goes first, and readUuid reads the halves back in that
            // order.
            output.writeLong(uuid.getMostSignificantBits());
            output.writeLong(uuid.getLeastSignificantBits());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final @NotNull UUID readUuid(@NotNull DataInput input) throws IOException {
        Intrinsics.checkNotNullParameter(input, "<this>");
        // Java evaluates arguments left to right, so the first long read becomes the most
        // significant bits.
        return new UUID(input.readLong(), input.readLong());
    }

    public static final void writeLongArray(@NotNull DataOutput output, @NotNull long[] longArray) {
        try {
            Intrinsics.checkNotNullParameter(output, "<this>");
            Intrinsics.checkNotNullParameter(longArray, "longArray");
            final RegistryFriendlyByteBuf buf = wrapRegistry(bufferHolder.get());
            ByteBufCodecs.LONG_ARRAY.encode(buf, longArray);
            byte[] bytes = drainBytes(buf);
            buf.clear();
            output.write(bytes);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void writeVarInt(@NotNull DataOutput output, int value) {
        try {
            Intrinsics.checkNotNullParameter(output, "<this>");
            // Seven bits go in each byte, lowest group first, with 0x80 set on every byte but the
            // last; values 0 to 127 fit in one byte.
            if ((value & ~0x7F) == 0) {
                output.writeByte(value);
            } else {
                if ((value & ~0x3FFF) == 0) {
                    // Two-byte case for values below 16384: for 300 the first byte is 0x2C|0x80 =
                    // 0xAC and the second is 300>>>7 = 2, so AC 02 is written.
                    output.writeShort((value & 0x7F | 0x80) << 8 | (value >>> 7));
                } else {
                    int remaining = value;
                    // Unsigned shifts end the loop for negative values too, so -1 becomes FF FF FF
                    // FF 0F.
                    while ((remaining & ~0x7F) != 0) {
                        output.writeByte((remaining & 0x7F) | 0x80);
                        remaining = remaining >>> 7;
                    }
                    output.writeByte(remaining);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final int readVarInt(@NotNull DataInput input) throws IOException {
        Intrinsics.checkNotNullParameter(input, "<this>");
        int i = 0;
        int j = 0;
        byte b;
        do {
            b = input.readByte();
            // Each byte adds its low seven bits at the next 7-bit position, so AC 02 gives 0x2C +
            // (2 << 7) = 300.
            j |= (b & 0x7F) << (7 * i++);
            // The count is checked after the read, so five bytes pass and a sixth throws.
            if (i > 5) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 0x80) == 128);
        return j;
    }

    public static final void writeComponent(@NotNull DataOutput output, @NotNull Component component) {
        try {
            Intrinsics.checkNotNullParameter(output, "<this>");
            Intrinsics.checkNotNullParameter(component, "component");
            final RegistryFriendlyByteBuf buf = wrapRegistry(bufferHolder.get());
            // AdventureComponent lets the vanilla component codec encode an Adventure component.
            ComponentSerialization.STREAM_CODEC.encode(buf, new AdventureComponent(component));
            byte[] bytes = drainBytes(buf);
            buf.clear();
            output.write(bytes);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Item and component codecs need registry lookups, so each writer wraps the shared buffer with
     * the server's registry access.
     */
    private static final RegistryFriendlyByteBuf wrapRegistry(ByteBuf buf) {
        final RegistryAccess minecraftRegistry = CraftRegistry.getMinecraftRegistry();
        return new RegistryFriendlyByteBuf(buf, minecraftRegistry);
    }

    private static final byte[] drainBytes(ByteBuf buf) {
        // Reading advances the reader index, and the caller's clear then resets both indices for
        // the next writer.
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    /** Rethrows any throwable, including checked ones, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

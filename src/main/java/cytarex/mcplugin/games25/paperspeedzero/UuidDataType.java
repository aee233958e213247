/*
 * Persistent data type that stores a UUID as a byte array. toBytes writes the most significant and
 * then the least significant 64 bits as big-endian longs, giving 16 bytes, and fromBytes reads
 * them back in the same order. toPrimitive and fromPrimitive delegate to these two methods.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.common.io.ByteStreams;

import java.util.UUID;

import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

final class UuidDataType implements PersistentDataType<byte[], UUID> {
    @NotNull
    public static final UuidDataType INSTANCE = new UuidDataType();

    private UuidDataType() {
    }

    @NotNull
    public Class<byte[]> getPrimitiveType() {
        return byte[].class;
    }

    @NotNull
    public Class<UUID> getComplexType() {
        return UUID.class;
    }

    @NotNull
    public byte[] toBytes(@NotNull UUID complex, @NotNull PersistentDataAdapterContext context) {
        var out = ByteStreams.newDataOutput();

        out.writeLong(complex.getMostSignificantBits());
        out.writeLong(complex.getLeastSignificantBits());
        return out.toByteArray();
    }

    @NotNull
    public UUID fromBytes(@NotNull byte[] primitive, @NotNull PersistentDataAdapterContext context) {
        var input = ByteStreams.newDataInput(primitive);

        // Java evaluates arguments left to right, so the first readLong supplies the most
        // significant bits. An array shorter than 16 bytes makes readLong throw.
        return new UUID(input.readLong(), input.readLong());
    }

    @Override
    public byte[] toPrimitive(UUID complex, PersistentDataAdapterContext context) {
        return toBytes(complex, context);
    }

    @Override
    public UUID fromPrimitive(byte[] primitive, PersistentDataAdapterContext context) {
        return fromBytes(primitive, context);
    }
}

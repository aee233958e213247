// Stand-in for Minecraft's net.minecraft.network.chat.ComponentSerialization: not the real class.
package net.minecraft.network.chat;

import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    /** The component's JSON text as a UTF-8 string (VarInt length, then the bytes). */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
            (buf, text) -> ByteBufCodecs.STRING_UTF8.encode(buf, GsonComponentSerializer.gson().serialize(text.adventure()));

    private ComponentSerialization() {}
}

// Stand-in for Minecraft's net.minecraft.network.RegistryFriendlyByteBuf: not the real class. A
// buffer (every call goes to the wrapped one) that carries the registries.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;
import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends WrappedByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        super(source);
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() { return registryAccess; }
}

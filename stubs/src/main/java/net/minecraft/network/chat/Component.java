// Stand-in for Minecraft's net.minecraft.network.chat.Component: not the real class. Text as an
// adventure component.
package net.minecraft.network.chat;

public interface Component {
    net.kyori.adventure.text.Component adventure();
}

// Stand-in for Paper's io.papermc.paper.adventure.AdventureComponent: not the real class. An adventure
// component as a Minecraft one.
package io.papermc.paper.adventure;

import net.kyori.adventure.text.Component;

public record AdventureComponent(Component adventure) implements net.minecraft.network.chat.Component {}

// Stand-in for Paper's org.bukkit.entity.EntityType: not the real Paper API.
package org.bukkit.entity;

import java.util.Locale;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;
import org.jetbrains.annotations.NotNull;

public enum EntityType implements Keyed {
    PLAYER;

    @Override public @NotNull Key key() { return Key.key(name().toLowerCase(Locale.ROOT)); }
}

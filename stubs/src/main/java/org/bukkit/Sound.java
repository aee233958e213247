// Stand-in for Paper's org.bukkit.Sound: not the real Paper API. As in Paper, a sound is an adventure Sound.Type.
package org.bukkit;

import net.kyori.adventure.key.Key;
import org.jetbrains.annotations.NotNull;

public enum Sound implements net.kyori.adventure.sound.Sound.Type {
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup"),
    UI_TOAST_CHALLENGE_COMPLETE("ui.toast.challenge_complete");

    private final Key key;

    Sound(String path) {
        key = Key.key(Key.MINECRAFT_NAMESPACE, path);
    }

    @Override public @NotNull Key key() { return key; }
}

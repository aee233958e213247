// Stand-in for Paper's org.bukkit.craftbukkit.entity.CraftPlayer: not the real Paper server. A player prints what
// its client would show; the console (or a test) acts for it through the public methods below.
package org.bukkit.craftbukkit.entity;

import com.destroystokyo.paper.event.player.PlayerElytraBoostEvent;
import com.destroystokyo.paper.event.player.PlayerFireworkUseEvent;
import com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent;
import io.papermc.paper.event.player.PlayerInventorySlotChangeEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.ListIterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.StandInText;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public final class CraftPlayer implements Player {
    private final CraftServer server;
    private final UUID id;
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Set<String> denied = ConcurrentHashMap.newKeySet();
    private final Set<NamespacedKey> advancements = new HashSet<>();

    public CraftPlayer(@NotNull CraftServer server, @NotNull UUID id, @NotNull String name) {
        this.server = server;
        this.id = id;
        this.name = name;
    }

    @Override public @NotNull UUID getUniqueId() { return id; }
    @Override public @NotNull String getName() { return name; }
    @Override public @NotNull Component displayName() { return Component.text(name); }
    @Override public @NotNull Player getPlayer() { return this; }
    @Override public @NotNull PlayerInventory getInventory() { return inventory; }
    @Override public String toString() { return "CraftPlayer{name=" + name + "}"; }

    /** A player has every permission until denied one. */
    @Override public boolean hasPermission(@NotNull String permission) { return !denied.contains(permission); }

    public void deny(@NotNull String permission) { denied.add(permission); }

    @Override public void sendMessage(@NotNull Component message) {
        server.printLines("[to " + name + "]", StandInText.plain(message));
    }

    @Override public void playSound(@NotNull Sound sound) {
        server.printLines("[sound to " + name + "]", CraftServer.describe(sound));
    }

    @Override public void showDialog(@NotNull DialogLike dialog) {
        server.printLines("[dialog to " + name + "]", String.join("\n", StandInText.dialogLines(dialog)));
    }

    @Override public void sendPluginMessage(@NotNull Plugin source, @NotNull String channel, byte @NotNull [] message) {
        server.getMessenger().validatePluginMessage(source, channel);
        server.print("[plugin message to " + name + " on " + channel + "] " + message.length + " bytes: "
                + HexFormat.of().formatHex(message));
    }

    /** The client sends a plugin message: the plug-ins' listeners of that channel get it. Returns how many. */
    public int receivePluginMessage(@NotNull String channel, byte @NotNull [] message) {
        return server.call(() -> server.getMessenger().dispatchIncomingMessage(this, channel, message));
    }

    @Override public @NotNull AdvancementProgress getAdvancementProgress(@NotNull Advancement advancement) {
        return () -> advancements.contains(advancement.getKey());
    }

    /** The player earns the advancement: PlayerAdvancementDoneEvent, unless it was earned before (then false). */
    public boolean award(@NotNull Advancement advancement) {
        return server.call(() -> {
            if (!advancements.add(advancement.getKey())) return false;
            server.callEvent(new PlayerAdvancementDoneEvent(this, advancement));
            return true;
        });
    }

    /** A copy of the stack enters the first free slot (PlayerInventorySlotChangeEvent); false when none is free. */
    public boolean giveItem(@NotNull ItemStack stack) {
        return server.call(() -> inventory.addItem(stack).isEmpty());
    }

    /**
     * Uses the first firework rocket stack of the inventory for a launch or, with elytraBoost, an elytra boost:
     * fires that event with a copy of the stack, then uses one rocket up unless the event says not to (a slot
     * change). Prints "[launch by NAME] 1 rocket used, N left" (or "no rocket used", or "no firework rocket";
     * "boost by" for a boost). False when the player has no rocket.
     */
    public boolean useFirework(boolean elytraBoost) {
        return server.call(() -> {
            String who = "[" + (elytraBoost ? "boost" : "launch") + " by " + name + "] ";
            for (int slot = 0; slot < Inventory.SIZE; slot++) {
                ItemStack stack = inventory.get(slot);
                if (stack == null || stack.getType() != Material.FIREWORK_ROCKET) continue;
                PlayerFireworkUseEvent event = elytraBoost ? new PlayerElytraBoostEvent(this, stack.clone())
                        : new PlayerLaunchProjectileEvent(this, stack.clone());
                server.callEvent(event);
                boolean consume = event.shouldConsume();
                if (consume) {
                    stack.setAmount(stack.getAmount() - 1);
                    inventory.changed(slot);
                }
                server.print(who + (consume ? "1 rocket used, " : "no rocket used, ") + stack.getAmount() + " left");
                return true;
            }
            server.print(who + "no firework rocket");
            return false;
        });
    }

    /** The 36 main slots; a stack whose amount drops to 0 leaves its slot. */
    private final class Inventory implements PlayerInventory {
        static final int SIZE = 36;
        private final ItemStack[] slots = new ItemStack[SIZE];

        ItemStack get(int slot) {
            ItemStack stack = slots[slot];
            return stack == null || stack.isEmpty() ? null : stack;
        }

        void changed(int slot) {
            server.callEvent(new PlayerInventorySlotChangeEvent(CraftPlayer.this, slots[slot].clone()));
        }

        @Override public @NotNull HashMap<Integer, ItemStack> addItem(@NotNull ItemStack... items) {
            HashMap<Integer, ItemStack> left = new HashMap<>();
            for (int i = 0; i < items.length; i++) {
                if (items[i].isEmpty()) continue;
                int slot = 0;
                while (slot < SIZE && get(slot) != null) slot++;
                if (slot == SIZE) {
                    left.put(i, items[i]);
                    continue;
                }
                slots[slot] = items[i].clone();
                changed(slot);
            }
            return left;
        }

        /** The slots' stacks themselves (changing one changes the slot); null for an empty slot. */
        @Override public @NotNull ItemStack @NotNull [] getContents() {
            ItemStack[] contents = new ItemStack[SIZE];
            for (int i = 0; i < SIZE; i++) contents[i] = get(i);
            return contents;
        }

        @Override public @NotNull ListIterator<ItemStack> iterator() {
            return Collections.unmodifiableList(Arrays.asList(getContents())).listIterator();
        }
    }
}

/*
 * Routes player events to the challenge checks and to infinite-rocket handling, and can log server
 * lifecycle events. Inventory slot changes and completed advancements are passed with the player
 * to ChallengeActions. Rocket launches and elytra boosts whose item RecordItems recognises as an
 * infinite rocket do not use up that item. The two server events write a log line only when the
 * debug level has the lifecycle bit set.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.destroystokyo.paper.event.player.PlayerElytraBoostEvent;
import com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent;

import io.papermc.paper.event.player.PlayerInventorySlotChangeEvent;
import io.papermc.paper.event.server.ServerResourcesReloadedEvent;

import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public final class SpeedZeroEventListener implements Listener {

    SpeedZeroEventListener() {
    }

    @EventHandler
    public final void onInventorySlotChange(@NotNull PlayerInventorySlotChangeEvent event) {
        Player player = event.getPlayer();
        // Only the stack now in the slot is checked, so any change that puts an item into a slot
        // can complete an item challenge.
        ChallengeActions.checkItemChallenge(player, event.getNewItemStack());
    }

    @EventHandler
    public final void onAdvancementDone(@NotNull PlayerAdvancementDoneEvent event) {
        Player player = event.getPlayer();
        Advancement advancement = event.getAdvancement();
        ChallengeActions.checkAdvancementChallenge(player, advancement);
    }

    @EventHandler
    public final void onLaunchProjectile(@NotNull PlayerLaunchProjectileEvent event) {
        RecordItems items = RecordItems.INSTANCE;
        ItemStack rocket = event.getItemStack();
        if (items.isInfiniteRocket(rocket)) {
            // Leaves the stack count unchanged, so the rocket can be fired again.
            event.setShouldConsume(false);
        }
    }

    @EventHandler
    public final void onElytraBoost(@NotNull PlayerElytraBoostEvent event) {
        RecordItems items = RecordItems.INSTANCE;
        ItemStack rocket = event.getItemStack();
        // Boosting while gliding arrives as a separate event from launching, so the same check is
        // repeated here.
        if (items.isInfiniteRocket(rocket)) {
            event.setShouldConsume(false);
        }
    }

    // debug flag bit 2 enables logging of server lifecycle events
    @EventHandler
    public final void onServerLoad(@NotNull ServerLoadEvent event) {
        // Bit test by example: level 4 (binary 100) or 5 logs, level 3 (binary 011) does not.
        if (DebugSettings.getDebugLevel() != 0 && (1 << 2 & DebugSettings.getDebugLevel()) != 0) {
            DebugSettings.getLogger().info("Triggered ServerLoadEvent (Type: " + event.getType() + ")");
        }
    }

    @EventHandler
    public final void onResourcesReloaded(@NotNull ServerResourcesReloadedEvent event) {
        if (DebugSettings.getDebugLevel() != 0 && (1 << 2 & DebugSettings.getDebugLevel()) != 0) {
            DebugSettings.getLogger().info("Triggered ServerResourcesReloadedEvent (Cause: " + event.getCause() + ")");
        }
    }
}

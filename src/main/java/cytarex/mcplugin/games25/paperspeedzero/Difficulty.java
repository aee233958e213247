package cytarex.mcplugin.games25.paperspeedzero;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * The difficulties a record can run at. Each hands out its items, made for the record's id, when
 * a player starts or joins a record.
 */
public enum Difficulty implements Goal {
    /** An unbreakable elytra and a stack of infinite rockets; the registry's default. */
    UU("uu", "Unbreakable Elytra & Infinite Rockets",
            new ElytraItemRef(RecordItems.INSTANCE), new FireworksItemRef(RecordItems.INSTANCE));

    private final @NotNull NamespacedKey key;
    private final @NotNull TranslatableComponent description;
    private final @NotNull Callback[] items;

    Difficulty(String id, String fallback, Callback... items) {
        this.key = new NamespacedKey("paperspeedzero", id);
        this.description = Component.translatable("difficulty.neospeedzero." + id, fallback);
        this.items = items;
    }

    @Override
    public @NotNull NamespacedKey getKey() {
        return this.key;
    }

    @Override
    public @NotNull Component getDescription() {
        return this.description;
    }

    /**
     * Gives the player one of each item, tagged for the record's id.
     */
    @Override
    public void apply(@NotNull Player player, @NotNull SpeedrunRecord record) {
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(record, "record");
        UUID recordId = record.getRecordId();
        for (Callback item : this.items) {
            player.getInventory().addItem((ItemStack) item.invoke(recordId));
        }
    }

    private static final EnumEntries<Difficulty> entries = Enums.enumEntries(values());

    public static EnumEntries<Difficulty> getEntries() {
        return entries;
    }
}

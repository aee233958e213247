/*
 * Creates the rockets and elytras handed out during a run and reads the marks placed on them. Each
 * created item stores its record's UUID in the persistent data container under
 * paperspeedzero:mod_given through UuidDataType, and gets a speed-only lore line. The infinite
 * rocket also sets a boolean flag, and the unbreakable elytra sets its item meta. ChallengeActions
 * uses hasRecord to keep these items from completing item challenges.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecordItems {
    @NotNull
    public static final RecordItems INSTANCE = new RecordItems();

    @NotNull
    private static final NamespacedKey RECORD_ID_KEY = Objects.requireNonNull(NamespacedKey.fromString("paperspeedzero:mod_given"));
    @NotNull
    private static final NamespacedKey INFINITE_KEY = Objects.requireNonNull(NamespacedKey.fromString("paperspeedzero:infinite_firework"));

    private RecordItems() {
    }

    @NotNull
    public final ItemStack createRocket(@NotNull UUID recordId) {
        var item = ItemStack.of(Material.FIREWORK_ROCKET, 64);

        INSTANCE.tagRecord(item, recordId);
        return item;
    }

    @NotNull
    public final ItemStack createInfiniteRocket(@NotNull UUID recordId) {
        // Builds on createRocket, so the infinite rocket also carries the record tag and the lore
        // line.
        var item = createRocket(recordId);
        item.editPersistentDataContainer(
                RecordItems::markInfinite);
        return item;
    }

    @NotNull
    public final ItemStack createElytra(@NotNull UUID recordId) {
        var item = ItemStack.of(Material.ELYTRA);

        INSTANCE.tagRecord(item, recordId);
        return item;
    }

    @NotNull
    public final ItemStack createUnbreakableElytra(@NotNull UUID recordId) {
        // The meta is changed and then written back with setItemMeta, the usual Bukkit pattern for
        // making meta edits take effect on the stack.
        var item = createElytra(recordId);
        var meta = item.getItemMeta();
        meta.setUnbreakable(true);
        item.setItemMeta(meta);
        return item;
    }

    private void tagRecord(ItemStack stack, UUID recordId) {
        stack.editPersistentDataContainer(pdc ->
                writeRecordId(recordId, pdc));
        ItemCodecKt.addLoreLine(stack, MessageComponents.INSTANCE.speedOnlyLabel());
    }

    /**
     * An item with no record tag matches any record, including a null id. A tagged item matches
     * only when its stored UUID equals recordId, so a null recordId never matches a tagged item.
     */
    public final boolean matchesRecord(@NotNull ItemStack stack, @Nullable UUID recordId) {
        var owner = stack.getPersistentDataContainer()
                .get(RECORD_ID_KEY, UuidDataType.INSTANCE);

        if (owner == null) return true;
        return Objects.equals(owner, recordId);
    }

    public final boolean hasRecord(@NotNull ItemStack stack) {
        return stack.getPersistentDataContainer().has(RECORD_ID_KEY);
    }

    public final boolean isInfiniteRocket(@NotNull ItemStack stack) {
        // Only firework rockets can be infinite, and a missing flag reads as false.
        if (stack.getType() != Material.FIREWORK_ROCKET) return false;
        return stack.getPersistentDataContainer()
                .getOrDefault(INFINITE_KEY, PersistentDataType.BOOLEAN, false);
    }

    private static final void markInfinite(PersistentDataContainer it) {
        it.set(RecordItems.INFINITE_KEY, PersistentDataType.BOOLEAN, true);
    }

    private static final void writeRecordId(UUID recordId, PersistentDataContainer it) {
        it.set(RecordItems.RECORD_ID_KEY, UuidDataType.INSTANCE, recordId);
    }
}

/*
 * Adapts a RecordItems receiver, fixed at construction, to the one-argument Callback: invoke casts
 * its argument to a UUID and returns the unbreakable elytra the receiver creates for it.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

final class ElytraItemRef extends FunctionReference implements Callback {

    ElytraItemRef(Object rec) {
        super(1, rec, RecordItems.class, "infiniteElytra", "infiniteElytra(Ljava/util/UUID;)Lorg/bukkit/inventory/ItemStack;", 0);
    }

    public final ItemStack infiniteElytra(UUID p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ((RecordItems) this.receiver).createUnbreakableElytra(p0);
    }

    @Override
    public Object invoke(Object obj) {
        return this.infiniteElytra((UUID) obj);
    }
}

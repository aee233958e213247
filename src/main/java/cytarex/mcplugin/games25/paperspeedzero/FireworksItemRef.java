/*
 * Adapts a RecordItems receiver, fixed at construction, to the one-argument Callback: invoke casts
 * its argument to a UUID and returns the rocket item that createInfiniteRocket builds for it.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

final class FireworksItemRef extends FunctionReference implements Callback {

    FireworksItemRef(Object rec) {
        super(1, rec, RecordItems.class, "infiniteFireworks", "infiniteFireworks(Ljava/util/UUID;)Lorg/bukkit/inventory/ItemStack;", 0);
    }

    public final ItemStack infiniteFireworks(UUID p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ((RecordItems) this.receiver).createInfiniteRocket(p0);
    }

    @Override
    public Object invoke(Object obj) {
        return this.infiniteFireworks((UUID) obj);
    }
}

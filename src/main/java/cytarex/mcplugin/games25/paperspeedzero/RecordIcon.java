/*
 * Holds a stored icon stack together with an IconState and renders it against a generated icon.
 * The result is either the stored stack as it is, or the stored stack with one stack's data
 * components layered over the other's. A static map from each state's key to that state lets
 * RecordIconFactory turn the JSON "replace" text into a state.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.component.DataComponentMap;

import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public final class RecordIcon {
    public RecordIcon(@NotNull IconState iconState, @NotNull ItemStack icon) {
        this.iconState = iconState;
        this.icon = icon;
    }

    private final @NotNull IconState iconState;
    private final @NotNull ItemStack icon;

    /**
     * Each branch works on a copy, so the stored icon is never changed, and the item type always
     * comes from the stored icon.
     */
    public @NotNull ItemStack render(@NotNull ItemStack generatedIcon) {
        return switch (iconState) {
            case ICON -> icon.clone();
            case COVERS_ICON -> {
                net.minecraft.world.item.ItemStack result = CraftItemStack.asNMSCopy(icon);
                // composite gives its second map priority, so where both stacks set a component,
                // the generated icon's value overrides the stored icon's.
                result.applyComponents(DataComponentMap.composite(
                    result.getComponents(),
                    CraftItemStack.asNMSCopy(generatedIcon).getComponents()
                ));
                yield CraftItemStack.asCraftMirror(result);
            }
            case COVERS_GEN -> {
                net.minecraft.world.item.ItemStack result = CraftItemStack.asNMSCopy(icon);
                // With the order reversed, the stored icon's components win, and the generated
                // ones only fill in what the icon lacks.
                result.applyComponents(DataComponentMap.composite(
                    CraftItemStack.asNMSCopy(generatedIcon).getComponents(),
                    result.getComponents()
                ));
                yield CraftItemStack.asCraftMirror(result);
            }
            default -> throw new IllegalIconStateException();
        };
    }

    public static final @NotNull RecordIconFactory Companion = new RecordIconFactory(null);

    private static final @NotNull Map<String, IconState> stateMap;

    /**
     * Keys come from getKey, giving "icon", "covers_gen" and "covers_icon"; the finished map is
     * passed through Maps.unmodifiable.
     */
    static
    {
        Map map = Maps.newHashMap(3);
        Iterator iterator = IconState.getEntries().iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            IconState it = (IconState)element;
            map.put(it.getKey(), element);
        }

        stateMap = Maps.unmodifiable(map);
    }

    public static final @NotNull Map<String, IconState> getStateMap() {
        return stateMap;
    }
}

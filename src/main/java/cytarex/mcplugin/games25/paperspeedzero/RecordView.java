/*
 * Holds one record prepared for display: its id, styled title, challenge icons and per-challenge
 * success times. The view can be serialized into a plugin message for a player or rendered as a
 * chat component. successTimes is read by index alongside challenges, so it needs at least one
 * entry per challenge. A negative time marks a challenge as not completed.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.JoinConfiguration;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public final class RecordView {
	@NotNull
	private final UUID recordId;
	@NotNull
	private final Component title;
	@NotNull
	private final List<ItemStack> challenges;
	@NotNull
	private final long[] successTimes;

	public RecordView(@NotNull UUID recordId,
					  @NotNull Component title,
					  @NotNull List<ItemStack> challenges,
					  @NotNull long[] successTimes) {
		this.recordId = recordId;
		this.title = title;
		this.challenges = challenges;
		this.successTimes = successTimes;
	}

	/**
	 * Fields are written in a fixed order: UUID, title, item stacks, long array. Whoever reads the
	 * message must consume them in that same order. The bytes pass through encodeByteArray before
	 * going out on the "neospeedzero:view_challenge" channel.
	 */
	public final void sendToPlayer(@NotNull Player player,
								   @NotNull Plugin plugin) {
		ByteArrayDataOutput out =  ByteStreams.newDataOutput();
		SerializationKt.writeUuid(out, recordId);
		SerializationKt.writeComponent(out, title);
		SerializationKt.writeItemStacks(out, challenges);
		SerializationKt.writeLongArray(out, successTimes);

		player.sendPluginMessage(plugin, "neospeedzero:view_challenge",
				SerializationKt.encodeByteArray(out.toByteArray()));
	}

	/**
	 * Bit 2 of mask means the plugin argument was left out; Main's plugin instance is used
	 * instead.
	 */
	public static void sendToPlayer$default(RecordView view, Player player, Plugin plugin, int mask, Object marker) {
		if ((mask & 2) != 0) {
			plugin = Main.Companion.getPlugin();
		}

		view.sendToPlayer(player, plugin);
	}

	@NotNull
	public final Component toComponent() {
		TextComponent base = Component.text(builder -> {
			Component titleComponent = MessageComponents.INSTANCE.viewRawTitle(this.title)
					.style(style -> style.hoverEvent(MessageComponents.INSTANCE.recordIdLabel(this.recordId)));
			builder.append(titleComponent);
			builder.appendNewline();

			// Split the challenges by whether a success time was recorded
			int i = 0;
			long[] times = this.successTimes;
			List<Component> completed = new ArrayList<>();
			List<Component> pending = new ArrayList<>();
			for (ItemStack stack : this.challenges) {
				// Index i walks successTimes in step with challenges. Zero counts as completed;
				// only negative times count as pending. For example, times {1200, -1} put the
				// first challenge in completed and the second in pending. A times array shorter
				// than challenges throws ArrayIndexOutOfBoundsException.
				if (times[i++] >= 0L) {
					completed.add(stack.displayName());
					continue;
				}
				pending.add(stack.displayName());
			}

			builder.append(MessageComponents.INSTANCE.completedLabel(completed.size())
					.style(style -> style.color(NamedTextColor.GREEN)));
			builder.appendNewline();
			// With no entries the joined component is empty, leaving that line blank.
			builder.append(Component.join(JoinConfiguration.commas(true), completed));
			builder.appendNewline();
			builder.append(MessageComponents.INSTANCE.notCompletedLabel(pending.size())
					.style(style -> style.color(NamedTextColor.RED)));
			builder.appendNewline();
			builder.append(Component.join(JoinConfiguration.commas(true), pending));
			builder.appendNewline().appendNewline();
			builder.append(MessageComponents.INSTANCE.footer());
		});

		return base;
	}
}

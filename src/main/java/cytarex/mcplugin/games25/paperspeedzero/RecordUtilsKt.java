/*
 * Static helpers for the plugin's record storage and display. They copy or move files under the
 * plugin's data folder, open gzip-compressed data streams for reading and writing, and write a
 * JSON element as a byte-length-prefixed block. They also turn a record paired with its info into
 * a RecordView. The public openDataInput, openDataOutput and writeJson only delegate to private
 * helpers. SaveData.write uses writeJson, and SaveDataReader.read reads back the same framing. The
 * file and stream helpers let checked exceptions escape unwrapped through sneakyThrow, so callers
 * see the original IOException.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonElement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.JoinConfiguration;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public final class RecordUtilsKt {
	/**
	 * Both names resolve against the plugin's data folder, and both parent folders are created
	 * before anything else, even when the source is absent. The result is the target path after a
	 * copy or move that overwrites any existing target, or null when the source does not exist.
	 */
	private static Path copyOrMoveFile(Plugin plugin, String source, String target, boolean copy) {
		try {
			Path sourcePath = plugin.getDataPath().resolve(source);
			Files.createDirectories(sourcePath.getParent());
			Path targetPath = plugin.getDataPath().resolve(target);
			Files.createDirectories(targetPath.getParent());
			Path result = null;
			if (Files.exists(sourcePath, new LinkOption[0])) {
				CopyOption[] options = new CopyOption[1];
				options[0] = StandardCopyOption.REPLACE_EXISTING;
				if (copy) {
					Files.copy(sourcePath, targetPath, options);
				} else {
					Files.move(sourcePath, targetPath, options);
				}
				result = targetPath;
			}
			return result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Bit 4 of mask means the caller left out copy, which then defaults to false: a move.
	 */
	public static Path copyOrMoveFile$default(Plugin plugin, String source, String target, boolean copy, int mask, Object marker) {
		if ((mask & 4) != 0) {
			copy = false;
		}

		return copyOrMoveFile(plugin, source, target, copy);
	}

	/**
	 * Buffered gzip decompression is layered over the raw file stream. The returned
	 * DataInputStream owns the file handle, so closing it closes the file.
	 */
	private static DataInputStream openGzipInput(Path path) {
		InputStream in = null;
		try {
			in = Files.newInputStream(path, new OpenOption[0]);
			return new DataInputStream(new BufferedInputStream(new GZIPInputStream(new BufferedInputStream(in))));
		} catch (Throwable t) {
			// A file that is no gzip fails the header read; its handle is closed here.
			CloseableUtilKt.closeFinally(in, t);
			throw sneakyThrow(t);
		}
	}

	/**
	 * The options go straight to Files.newOutputStream, so with none the file is created or
	 * truncated. The returned stream must be closed for GZIPOutputStream to flush its buffers and
	 * write the gzip trailer.
	 */
	private static DataOutputStream openGzipOutput(Path path, OpenOption... options) {
		try {
			OutputStream out = Files.newOutputStream(path, options);
			return new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new BufferedOutputStream(out))));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * The element is serialized with the shared Gson and encoded through TextEncoding. The varint
	 * prefix is the byte count, not the character count: a JSON string that encodes to 300 bytes
	 * writes varint 300 and then those 300 bytes, which SaveDataReader.read reads back with
	 * readVarInt and readFully.
	 */
	private static void writeJsonElement(DataOutput data, JsonElement element) {
		try {
			String json = Main.Companion.getGson().toJson(element);
			byte[] bytes = TextEncoding.toBytes(json);
			SerializationKt.writeVarInt(data, bytes.length);
			data.write(bytes);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * The title is the record's own component with a hover text. The hover shows the host's
	 * display name and, only when the player list is non-empty, a comma-joined list of participant
	 * names. Players are looked up by UUID as OfflinePlayer, so players who are not online still
	 * get a name. Challenge icons keep the order of the record's challenges.
	 */
	@NotNull
	public static final RecordView toRecordView(@NotNull RecordInfoPair recordInfo) {
		// Build the hoverable title component
		Component titleBase = recordInfo.getRecord().toComponent();
		Component styled = titleBase.style(style -> {
			Component component = Component.text(builder -> {
				OfflinePlayer host = Bukkit.getOfflinePlayer(recordInfo.getInfo().getHost());
				builder.append(MessageComponents.INSTANCE.hostLabel(ItemCodecKt.displayNameOf(host)));
				builder.appendNewline();
				if (!recordInfo.getInfo().getPlayers().isEmpty()) {
					List<Component> playerNames =
							new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recordInfo.getInfo().getPlayers(), 10));
					for (UUID uuid : recordInfo.getInfo().getPlayers()) {
						OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
						playerNames.add(ItemCodecKt.displayNameOf(player));
					}
					Component participants = Component.join(JoinConfiguration.commas(true), playerNames);
					builder.append(MessageComponents.INSTANCE.participantsLabel(participants));
				}
			});
			style.hoverEvent(component);
		});
		UUID recordId = recordInfo.getRecord().getRecordId();
		List<ItemStack> icons =
				new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recordInfo.getRecord().getChallenges(), 10));
		for (Challenge challenge : recordInfo.getRecord().getChallenges()) {
			icons.add(challenge.getIcon());
		}
		// Arrays.copyOf gives the view its own array, so later changes to the record's collected
		// times do not show in an existing view.
		long[] collectedTimes = recordInfo.getRecord().getCollectedTimes();
		return new RecordView(recordId,
				styled,
				icons,
				Arrays.copyOf(collectedTimes, collectedTimes.length));
	}

	/**
	 * Public entry points delegating to the gzip helpers; the same layering applies to both
	 * directions.
	 */
	public static final DataInputStream openDataInput(Path path) {
		return openGzipInput(path);
	}

	public static final DataOutputStream openDataOutput(Path path, OpenOption... options) {
		return openGzipOutput(path, options);
	}

	/**
	 * Used by SaveData.write for the records block.
	 */
	public static final void writeJson(DataOutput output, JsonElement element) {
		writeJsonElement(output, element);
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

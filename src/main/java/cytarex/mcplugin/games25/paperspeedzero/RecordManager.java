/*
 * Keeps the in-memory registry of speedrun records and the players linked to them, and persists
 * it. Two maps share the state: recordIdByPlayerId links each player to at most one record, and
 * holdersByRecordId holds each record together with its party. hostRecord and joinRecord add
 * links, and leaveRecord and removeRecordById drop them. Removing a whole holder also hands a
 * serialized copy to a single-worker executor, which appends it to a zip history archive.
 * loadState rebuilds both maps from a legacy JSON file and the rmdata_v2 snapshot, and saveState
 * writes that snapshot after pending history writes finish.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.common.base.Charsets;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callers use the single instance field and the constructor is private, while all state sits in
 * static fields, so every caller shares one registry.
 */
public final class RecordManager {
    @NotNull
    public static final RecordManager instance = new RecordManager();

    /**
     * Maps a player UUID to the id of the record it hosts or joined. hostRecord and joinRecord
     * read a present key as already being in a record, so each player is linked to at most one
     * record. Insertion order is kept.
     */
    @NotNull
    private static final Map recordIdByPlayerId = new LinkedHashMap();
    /**
     * Maps a record id to its RecordInfoPair, the record plus its party. getRecordIds returns a
     * live view of these keys.
     */
    @NotNull
    private static final Map holdersByRecordId = new LinkedHashMap();
    /**
     * Runs the history appends queued by saveHolder. It is set up in the static block at the end
     * of the class.
     */
    @NotNull
    private static final Executor saveExecutor;

    private RecordManager() {
    }

    private final RecordInfoPair newHolder(SpeedrunRecord record, Party party) {
        return new RecordInfoPair(record, party);
    }

    /**
     * Registers the record under its own id with a fresh party hosted by the given player. A
     * holder already stored under the same record id is replaced.
     */
    private final void putHolder(SpeedrunRecord record, Player player) {
        Map holders = holdersByRecordId;
        Object recordId = record.getRecordId();
        UUID hostId = player.getUniqueId();
        Intrinsics.checkNotNullExpressionValue(hostId, "getUniqueId(...)");
        holders.put(recordId, this.newHolder(record, new Party(hostId)));
    }

    /**
     * Writes only the player-to-record link. The caller must make sure the record is present in
     * holdersByRecordId, or findHolder returns null for this player.
     */
    private final void linkPlayerToRecord(Player player, SpeedrunRecord record) {
        Object playerId = player.getUniqueId();
        recordIdByPlayerId.put(playerId, record.getRecordId());
    }

    /**
     * Returns null on success and a message on refusal. A player already linked to any record is
     * refused, and the message shows the record being offered. putHolder runs before the link is
     * added, so the new link points to a stored holder.
     */
    @Nullable
    public final Component hostRecord(@NotNull SpeedrunRecord record, @NotNull Player host) {
        Intrinsics.checkNotNullParameter(record, "record");
        Intrinsics.checkNotNullParameter(host, "host");
        if (recordIdByPlayerId.containsKey(host.getUniqueId())) {
            return MessageComponents.INSTANCE.existingRecordMessage(host.displayName(), SpeedrunRecord.toFormattedComponent$default(record, false, 1, null));
        } else {
            this.putHolder(record, host);
            this.linkPlayerToRecord(host, record);
            return null;
        }
    }

    @Nullable
    public final Component joinRecord(@NotNull UUID recordId, @NotNull Player subPlayer) {
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(subPlayer, "subPlayer");
        Object currentRecordId = this.findRecordId(subPlayer);
        if (currentRecordId != null) {
            return MessageComponents.INSTANCE.existingRecordMessage(subPlayer.displayName(), SpeedrunRecord.toFormattedComponent$default(((RecordInfoPair) Maps.getValue(holdersByRecordId, currentRecordId)).getRecord(), false, 1, null));
        } else {
            RecordInfoPair holder = (RecordInfoPair) holdersByRecordId.get(recordId);
            if (holder == null) {
                return MessageComponents.INSTANCE.recordNotFoundLabel(recordId);
            } else {
                // The joiner is added to the party's player set and is not made host. leaveRecord
                // later removes it from this same set.
                holder.getInfo().getPlayers().add(subPlayer.getUniqueId());
                this.linkPlayerToRecord(subPlayer, holder.getRecord());
                return null;
            }
        }
    }

    @Nullable
    public final UUID findRecordId(@NotNull Player player) {
        Intrinsics.checkNotNullParameter(player, "player");
        UUID playerId = player.getUniqueId();
        Intrinsics.checkNotNullExpressionValue(playerId, "getUniqueId(...)");
        return this.findRecordIdByPlayerId(playerId);
    }

    @Nullable
    public final UUID findRecordIdByPlayerId(@NotNull UUID playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        return (UUID) recordIdByPlayerId.get(playerId);
    }

    @Nullable
    public final RecordInfoPair findHolder(@NotNull Player player) {
        Intrinsics.checkNotNullParameter(player, "player");
        UUID playerId = player.getUniqueId();
        Intrinsics.checkNotNullExpressionValue(playerId, "getUniqueId(...)");
        return this.findHolderByPlayerId(playerId);
    }

    /**
     * Two-step lookup, player to record id and then record id to holder. It returns null if either
     * step misses.
     */
    @Nullable
    public final RecordInfoPair findHolderByPlayerId(@NotNull UUID playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        RecordInfoPair holder;
        Object recordId = recordIdByPlayerId.get(playerId);
        if (recordId == null) {
            holder = null;
        } else {
            holder = (RecordInfoPair) holdersByRecordId.get(recordId);
        }

        return holder;
    }

    @Nullable
    public final RecordInfoPair findHolderByRecordId(@NotNull UUID recordId) {
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        return (RecordInfoPair) holdersByRecordId.get(recordId);
    }

    /**
     * This is a live key view, so adding or removing records changes it. Iterating it while a
     * record is removed can throw ConcurrentModificationException.
     */
    @NotNull
    public final Set<UUID> getRecordIds() {
        return holdersByRecordId.keySet();
    }

    /**
     * A null recordId means the player's own record is used. An explicit id checks the role within
     * that record instead. Example: getRole(null, p) for a player with no link finds no holder and
     * returns NONE.
     */
    @NotNull
    public final PlayerRole getRole(@Nullable UUID recordId, @NotNull Player player) {
        Intrinsics.checkNotNullParameter(player, "player");
        RecordInfoPair holder = recordId == null ? this.findHolder(player) : this.findHolderByRecordId(recordId);
        return holder == null ? PlayerRole.NONE : holder.getInfo().roleOf(player.getUniqueId());
    }

    /**
     * Returns the removed holder, or null when no record has this id. Removal goes through
     * removeHolder, so members are unlinked and the record is archived.
     */
    @Nullable
    public final RecordInfoPair removeRecordById(@NotNull UUID recordId) {
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        RecordInfoPair found = this.findHolderByRecordId(recordId);
        if (found == null) {
            return null;
        } else {
            RecordInfoPair holder = found;
            this.removeHolder(holder);
            return holder;
        }
    }

    /**
     * Unlinks the party's members, drops the record, then queues it for the history archive. Only
     * the ids returned by getMembers are unlinked. The save is queued even if the record was
     * already gone from the map.
     */
    public final void removeHolder(@NotNull RecordInfoPair holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Removing through the key-set view deletes those entries from the map itself.
        recordIdByPlayerId.keySet().removeAll(holder.getInfo().getMembers());
        holdersByRecordId.remove(holder.getRecord().getRecordId());
        this.saveHolder(holder, Main.Companion.getPlugin());
    }

    @Nullable
    public final RecordInfoPair leaveRecordByPlayer(@NotNull Player player) {
        Intrinsics.checkNotNullParameter(player, "player");
        UUID playerId = player.getUniqueId();
        Intrinsics.checkNotNullExpressionValue(playerId, "getUniqueId(...)");
        return this.leaveRecord(playerId);
    }

    @Nullable
    public final RecordInfoPair leaveRecord(@NotNull UUID playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        RecordInfoPair found = this.findHolderByPlayerId(playerId);
        if (found == null) {
            return null;
        } else {
            RecordInfoPair holder = found;
            // A leaving host dissolves the whole record for everyone. A sub-player is taken out of
            // the party's player set and unlinked from the record, as removeHolder does for a whole
            // party; it gets the holder back only if it was in that set.
            PlayerRole role = holder.getInfo().roleOf(playerId);
            RecordInfoPair result;
            switch (role) {
                case HOST -> {
                    this.removeHolder(holder);
                    result = holder;
                }

                case SUB_PLAYER -> {
                    // The link is dropped before the set removal, so the player ends up unlinked
                    // even when the set did not contain it.
                    recordIdByPlayerId.remove(playerId);
                    result = !holder.getInfo().getPlayers().remove(playerId) ? null : holder;
                }

                // Here the player is linked to the record but roleOf gives it no role. The link is
                // left in place.
                case NONE -> {
                    result = null;
                }

                default -> {
                    result = null;
                }
            }

            return result;
        }
    }

    /**
     * Serializes the holder on the calling thread, party info first and then the record's JSON,
     * into one byte array. Only the bytes and the entry name reach the executor, so later changes
     * to the party or record do not alter what is archived.
     */
    private final void saveHolder(RecordInfoPair holder, Plugin plugin) {
        ByteArrayDataOutput dataOutput = ByteStreams.newDataOutput();
        DataOutput output = (DataOutput) dataOutput;
        holder.getInfo().write(output);
        RecordUtilsKt.writeJson(output, holder.getRecord().toJson());
        byte[] save = dataOutput.toByteArray();
        Intrinsics.checkNotNullExpressionValue(save, "toByteArray(...)");
        // The record id string becomes the zip entry name in the history archive.
        String name = holder.getRecord().getRecordId().toString();
        Intrinsics.checkNotNullExpressionValue(name, "toString(...)");
        saveExecutor.execute(() -> {
            appendToHistory(plugin, name, save);
        });
    }

    /**
     * Rebuilds both maps and returns the SaveInfo stored in rmdata_v2, or null when that file does
     * not exist. Results go into local maps first, so a failure while reading rmdata_v2 propagates
     * and leaves the live maps untouched. Being synchronized, it never overlaps saveState on the
     * same instance.
     */
    @Nullable
    public final synchronized SaveInfo loadState(@NotNull RecordManager self, @NotNull Plugin plugin) {
        Intrinsics.checkNotNullParameter(self, "<this>");
        Intrinsics.checkNotNullParameter(plugin, "plugin");
        Map loadedRecordIds = new LinkedHashMap();
        Map loadedHolders = new LinkedHashMap();

        try {
            // copyOrMoveFile gives the legacy file path to read, or null, in which case the legacy
            // step is skipped.
            Path legacyFile = RecordUtilsKt.copyOrMoveFile$default(plugin, "PlayerRecords.dat", "PlayerRecords.dat.old", false, 4, null);
            if (legacyFile != null) {
                Reader reader = new InputStreamReader(RecordUtilsKt.openDataInput(legacyFile), Charsets.UTF_8);
                Closeable closeable = (Closeable) (reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader, 8192));
                Throwable error = null;

                JsonObject parsed;
                try {
                    BufferedReader bufferedReader = (BufferedReader) closeable;
                    parsed = Main.Companion.getGson().fromJson(bufferedReader, JsonObject.class);
                } catch (Throwable e) {
                    // The error is kept before rethrowing so closeFinally can receive it when
                    // closing the reader.
                    error = e;
                    throw e;
                } finally {
                    CloseableUtilKt.closeFinally(closeable, error);
                }

                JsonObject content = parsed;
                Iterable entries = content.asMap().entrySet();
                Iterator iterator = entries.iterator();

                // Each legacy entry maps one player id to one record, and that player becomes the
                // sole host of a new party. Example: an entry keyed by player A gives A ->
                // recordId and recordId -> (record, Party(A)).
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    JsonElement value = (JsonElement) entry.getValue();
                    UUID playerId = UUID.fromString(key);
                    Intrinsics.checkNotNullExpressionValue(playerId, "fromString(...)");
                    RecordDeserializer deserializer = SpeedrunRecord.Companion;
                    JsonObject recordJson = value.getAsJsonObject();
                    Intrinsics.checkNotNullExpressionValue(recordJson, "getAsJsonObject(...)");
                    Object parseResult = deserializer.parse(recordJson);
                    Intrinsics.checkNotNull(parseResult);
                    SpeedrunRecord record = (SpeedrunRecord) parseResult;
                    UUID recordId = record.getRecordId();
                    loadedRecordIds.put(playerId, recordId);
                    loadedHolders.put(recordId, new RecordInfoPair(record, new Party(playerId)));
                }

                // Counts JSON entries, not distinct records. Two players with the same record id
                // count twice, while the second holder replaces the first.
                plugin.getSLF4JLogger().info("Loaded {} legacy record(s)", content.size());
            }
        } catch (Throwable e) {
            plugin.getSLF4JLogger().error("Failed to load legacy records. They will be ignored.", e);
            loadedRecordIds.clear();
            loadedHolders.clear();
        }

        Path dataFile = plugin.getDataPath().resolve("rmdata_v2");
        Intrinsics.checkNotNull(dataFile);
        SaveInfo saveInfo;
        if (Files.exists(dataFile, new LinkOption[0])) {
            Closeable closeable = RecordUtilsKt.openDataInput(dataFile);
            Throwable error = null;

            SaveData data;
            try {
                DataInputStream input = (DataInputStream) closeable;
                data = SaveData.reader.read(input);
            } catch (Throwable e) {
                error = e;
                throw e;
            } finally {
                CloseableUtilKt.closeFinally(closeable, error);
            }

            // Snapshot entries are added after the legacy ones, so for the same player or record
            // id the rmdata_v2 value wins.
            loadedRecordIds.putAll(data.getPlayerToRecordIdMap());
            Iterable records = data.getRecords();
            Iterator iterator = records.iterator();

            while (iterator.hasNext()) {
                SpeedrunRecord record = (SpeedrunRecord) iterator.next();
                UUID recordId = record.getRecordId();
                // Each saved record needs a party under the same id in getInfos. saveState writes
                // both from the same holder map.
                Party party = (Party) Maps.getValue(data.getInfos(), recordId);
                loadedHolders.put(recordId, new RecordInfoPair(record, party));
            }

            // Counted after merging, so legacy entries are included in both numbers.
            plugin.getSLF4JLogger().info("Loaded {} record(s) participated by {} player(s)", loadedHolders.size(), loadedRecordIds.size());
            saveInfo = data.getSaveInfo();
        } else {
            saveInfo = null;
        }

        // The live maps change only here, after every read has succeeded.
        PluginUtilsKt.replaceContents(recordIdByPlayerId, loadedRecordIds);
        PluginUtilsKt.replaceContents(holdersByRecordId, loadedHolders);
        return saveInfo;
    }

    public static SaveInfo loadState$default(RecordManager manager, RecordManager self, Plugin plugin, int mask, Object marker) {
        // When bit 0 of mask is set, the main plugin instance replaces the plugin argument before
        // delegating.
        if ((mask & 1) != 0) {
            plugin = Main.Companion.getPlugin();
        }

        return manager.loadState(self, plugin);
    }

    /**
     * Writes a full snapshot of both maps to rmdata_v2, keeping the previous file as
     * rmdata_v2.old. isPlaying goes into the SaveInfo that loadState returns later.
     */
    public final synchronized void saveState(@NotNull RecordManager self, boolean isPlaying, @NotNull Plugin plugin) {
        Intrinsics.checkNotNullParameter(self, "<this>");
        Intrinsics.checkNotNullParameter(plugin, "plugin");
        // History rewrites still queued finish first, so a server stopping right after loses none.
        CompletableFuture.runAsync(() -> { }, saveExecutor).join();
        SaveInfo info = new SaveInfo(isPlaying, 0L, 2, null);
        // The live player map goes to SaveData directly without a copy, so it must not change
        // until data.write has finished.
        Map playerRecords = recordIdByPlayerId;
        Map holders = holdersByRecordId;
        Map infos = new LinkedHashMap(Maps.mapCapacity(holders.size()));
        Iterator holderIterator = holders.entrySet().iterator();

        // Collects each record's party keyed by record id, which loadState reads back through
        // getInfos.
        while (holderIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) holderIterator.next();
            infos.put(entry.getKey(), ((RecordInfoPair) entry.getValue()).getInfo());
        }

        Set records = new LinkedHashSet();
        Iterator recordIterator = holdersByRecordId.entrySet().iterator();

        while (recordIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) recordIterator.next();
            records.add(((RecordInfoPair) entry.getValue()).getRecord());
        }

        SaveData data = new SaveData(info, infos, playerRecords, records);
        // Keeps the previous snapshot before the file is overwritten.
        RecordUtilsKt.copyOrMoveFile$default(plugin, "rmdata_v2", "rmdata_v2.old", false, 4, null);
        Path dataFile = plugin.getDataPath().resolve("rmdata_v2");
        Intrinsics.checkNotNullExpressionValue(dataFile, "resolve(...)");
        Closeable closeable = RecordUtilsKt.openDataOutput(dataFile);
        Throwable error = null;

        try {
            DataOutputStream output = (DataOutputStream) closeable;
            data.write(output);
        } catch (Throwable e) {
            error = e;
            throw e;
        } finally {
            CloseableUtilKt.closeFinally(closeable, error);
        }

        plugin.getSLF4JLogger().info("Saved record manager snapshot");
    }

    // Rewrites the history archive: copies every entry of the previous archive, then appends the given record.
    private static final void appendToHistory(Plugin plugin, String name, byte[] data) {
        try {
            // A null oldFile means there was no earlier archive, and the new archive then holds
            // only this record.
            Path oldFile = RecordUtilsKt.copyOrMoveFile$default(plugin, "history_records_v2.dat", "history_records_v2.dat.old", false, 4, null);
            Path historyPath = plugin.getDataPath().resolve("history_records_v2.dat");
            Intrinsics.checkNotNullExpressionValue(historyPath, "resolve(...)");
            OutputStream rawOut = Files.newOutputStream(historyPath);
            Intrinsics.checkNotNullExpressionValue(rawOut, "newOutputStream(...)");
            OutputStream out = rawOut;
            Closeable outCloseable = (Closeable) (new ZipOutputStream(out instanceof BufferedOutputStream ? (BufferedOutputStream) out : new BufferedOutputStream(out, 8192)));
            Throwable outError = null;
            try {
                ZipOutputStream hstOut = (ZipOutputStream) outCloseable;
                if (oldFile != null) {
                    InputStream rawIn = Files.newInputStream(oldFile);
                    Intrinsics.checkNotNullExpressionValue(rawIn, "newInputStream(...)");
                    InputStream in = rawIn;
                    Closeable inCloseable = (Closeable) (new ZipInputStream(in instanceof BufferedInputStream ? (BufferedInputStream) in : new BufferedInputStream(in, 8192)));
                    Throwable inError = null;

                    try {
                        ZipInputStream oldIn = (ZipInputStream) inCloseable;
                        // generateSequence keeps calling getNextEntry until it returns null, the
                        // end of the old archive.
                        Iterator entries = SequencesKt.generateSequence(new ZipEntryFetcher(oldIn)).iterator();

                        while (entries.hasNext()) {
                            Object entry = entries.next();
                            // Reusing the old ZipEntry keeps its name. transferTo copies the
                            // current entry's bytes until that entry ends.
                            hstOut.putNextEntry((ZipEntry) entry);
                            oldIn.transferTo(hstOut);
                        }
                    } catch (Throwable e) {
                        inError = e;
                        throw e;
                    } finally {
                        CloseableUtilKt.closeFinally(inCloseable, inError);
                    }
                }

                hstOut.putNextEntry(new ZipEntry(name));
                hstOut.write(data);
            } catch (Throwable e) {
                outError = e;
                throw e;
            } finally {
                CloseableUtilKt.closeFinally(outCloseable, outError);
            }

        } catch (Throwable e) {
            // Any failure is rethrown unchecked, so it ends this executor task with that error.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // A single worker runs history rewrites one at a time in submit order. Each rewrite reads
        // the .old copy the previous one produced. The worker ends after a second idle, so no
        // thread outlives a disabled plug-in.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
        saveExecutor = executor;
    }
}

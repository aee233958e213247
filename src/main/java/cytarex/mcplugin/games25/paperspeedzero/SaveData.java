/*
 * Holds one saved game state: save metadata, a Party per record id, a map from player UUID to
 * record id, and the speedrun records. The constructor requires infos and records to name the same
 * record ids. write emits everything in the binary order that the static reader,
 * SaveDataReader.read, consumes. Maps and the set are kept as passed in, without copying.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonArray;

import java.io.DataOutput;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

final class SaveData {
	@NotNull
	public static final SaveDataReader reader = new SaveDataReader((DefaultConstructorMarker) null);

	@NotNull
	private final SaveInfo saveInfo;
	@NotNull
	private final Map<UUID, Party> infos;
	/**
	 * Player UUID to record id. It is not checked against infos by the constructor.
	 */
	@NotNull
	private final Map<UUID, UUID> playerToRecordIdMap;
	@NotNull
	private final Set<SpeedrunRecord> records;

	public SaveData(@NotNull SaveInfo saveInfo,
					@NotNull Map<UUID, Party> infos,
					@NotNull Map<UUID, UUID> playerToRecordIdMap,
					@NotNull Set<SpeedrunRecord> records) {
		this.saveInfo = saveInfo;
		this.infos = infos;
		this.playerToRecordIdMap = playerToRecordIdMap;
		this.records = records;

		// Validate that infos and records refer to the same set of record ids
		boolean valid = false;
		// Validation passes on equal sizes plus every record's id being among infos' keys. For
		// example, infos {A, B} with records A and C fails at C. A size mismatch fails without
		// iterating.
		if (this.infos.size() == this.records.size()) {
			boolean allMatch = true;
			Iterable<SpeedrunRecord> rs = this.records;
			Iterator<SpeedrunRecord> iterator = rs.iterator();
			while (iterator.hasNext()) {
				SpeedrunRecord record = iterator.next();
				if (!this.infos.keySet().contains(record.getRecordId())) {
					allMatch = false;
					break;
				}
			}
			valid = allMatch;
		}

		if (!valid) {
			throw new IllegalArgumentException("infos and records not matched");
		}
	}

	@NotNull
	public final SaveInfo getSaveInfo() { return this.saveInfo; }

	@NotNull
	public final Map<UUID, Party> getInfos() { return this.infos; }

	@NotNull
	public final Map<UUID, UUID> getPlayerToRecordIdMap() { return this.playerToRecordIdMap; }

	@NotNull
	public final Set<SpeedrunRecord> getRecords() { return this.records; }

	/**
	 * The layout is: boolean onServerSave, long timestamp, a varint count of (record uuid, Party)
	 * pairs, a varint count of (player uuid, record uuid) pairs, and finally the records as one
	 * length-prefixed JSON array. Map iteration order decides the order of entries. The reader
	 * refills hash maps, so that order is not relied on.
	 */
	public final void write(@NotNull DataOutput output) {
		try {
			output.writeBoolean(this.saveInfo.getOnServerSave());
			output.writeLong(this.saveInfo.getTimestamp());

			Map<UUID, Party> infoMap = this.infos;
			SerializationKt.writeVarInt(output, infoMap.size());

			Set<Map.Entry<UUID, Party>> entries = infoMap.entrySet();
			for (Object obj : entries) {
				Map.Entry<UUID, Party> entry = (Map.Entry<UUID, Party>) obj;
				UUID key = entry.getKey();
				Party value = entry.getValue();
				SerializationKt.writeUuid(output, key);
				value.write(output);
			}

			Map<UUID, UUID> playerMap = this.playerToRecordIdMap;
			SerializationKt.writeVarInt(output, playerMap.size());

			Set<Map.Entry<UUID, UUID>> playerEntries = playerMap.entrySet();
			for (Object obj : playerEntries) {
				Map.Entry<UUID, UUID> entry = (Map.Entry<UUID, UUID>) obj;
				UUID key = entry.getKey();
				UUID value = entry.getValue();
				SerializationKt.writeUuid(output, key);
				SerializationKt.writeUuid(output, value);
			}

			// Write records as a JSON array
			JsonArray array = new JsonArray(this.records.size());
			for (SpeedrunRecord record : this.records) {
				array.add(record.toJson());
			}
			RecordUtilsKt.writeJson(output, array);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

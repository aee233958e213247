/*
 * Decodes a SaveData from the binary layout SaveData.write produces. Fields are read strictly in
 * write order, since the stream carries no tags. Both maps are made unmodifiable after filling,
 * and records are parsed from the JSON block in stored order. The result passes through SaveData's
 * constructor, so mismatched infos and records surface as IllegalArgumentException. The only
 * public constructor takes a marker and is used for SaveData.reader.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class SaveDataReader {
	private SaveDataReader() {
	}

	/**
	 * The marker is ignored; this only delegates to the private constructor.
	 */
	public SaveDataReader(DefaultConstructorMarker marker) {
		this();
	}

	@NotNull
    public final SaveData read(@NotNull DataInput input) {
       try {
          boolean onServer = input.readBoolean();
          long timestamp = input.readLong();
          SaveInfo saveInfo = new SaveInfo(onServer, timestamp);
          // A duplicate record id in the stream replaces the earlier Party, leaving fewer entries
          // than the count read.
          int infoCount = SerializationKt.readVarInt(input);
          Map<UUID, Party> infos = Maps.newHashMap(infoCount);

          for(int i = 0; i < infoCount; ++i) {
             UUID recordId = SerializationKt.readUuid(input);
             Party party = Party.Companion.read(input);
             infos.put(recordId, party);
          }
          infos = Maps.unmodifiable(infos);

          int playerCount = SerializationKt.readVarInt(input);
          Map<UUID, UUID> playerRecordIds = Maps.newHashMap(playerCount);

          for(int i = 0; i < playerCount; ++i) {
             UUID playerUuid = SerializationKt.readUuid(input);
             UUID recordId = SerializationKt.readUuid(input);
             playerRecordIds.put(playerUuid, recordId);
          }
          playerRecordIds = Maps.unmodifiable(playerRecordIds);

          Set<SpeedrunRecord> records;

          // Records are stored as a length-prefixed JSON array
          try {
             // The prefix gives the exact byte length of the JSON text. readFully throws
             // EOFException if the stream ends early, and as an IOException it passes on
             // unwrapped.
             int byteArrayLen = SerializationKt.readVarInt(input);
             byte[] buffer = new byte[byteArrayLen];
             input.readFully(buffer);
             Reader reader = new InputStreamReader(new ByteArrayInputStream(buffer), TextEncoding.CHARSET);

             Throwable error = null;
             JsonArray list;
             try {
                Gson gson = Main.Companion.getGson();
                list = gson.fromJson(reader, JsonArray.class);
             } catch (Throwable e) {
                error = e;
                throw e;
             } finally {
                // The reader is closed whether parsing succeeded or failed, with any parse error
                // passed along.
                CloseableUtilKt.closeFinally(reader, error);
             }

             Set<SpeedrunRecord> recordSet = new LinkedHashSet<>();
             for (JsonElement element : list) {
                JsonObject json = element.getAsJsonObject();
                // throwOnFailure receives the parse result before the cast, so a record that fails
                // to parse raises instead of being added, and that aborts the whole read.
                Object parsed = SpeedrunRecord.Companion.parse(json);
                ResultKt.throwOnFailure(parsed);
                recordSet.add((SpeedrunRecord) parsed);
             }

             records = recordSet;
          } catch (Throwable failure) {
             // Errors other than I/O errors are wrapped as GoalLoadException
             throw failure instanceof IOException ? failure : new GoalLoadException(failure);
          }

          // The constructor rejects data whose infos and records do not name the same record ids.
          return new SaveData(saveInfo, infos, playerRecordIds, records);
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

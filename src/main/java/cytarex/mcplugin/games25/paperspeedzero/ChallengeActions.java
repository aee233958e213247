/*
 * Runs the lifecycle of speedrun records for players: starting a record, joining one by host or by
 * record id, stopping it, and detecting completed challenges from inventory items and
 * advancements. Starting or joining calls notifyRecord, which applies the record's difficulty to
 * the player and then syncs progress, so items already held and advancements already done count at
 * once. Item and advancement checks find the player's record through RecordManager, skip collected
 * slots and call completeStep for each matching index. completeStep calls finishRecord once every
 * challenge is collected, and finishRecord removes the record from the manager. Methods returning
 * a Component return null on success and a message describing the failure otherwise.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.common.base.Preconditions;

import java.util.Objects;
import java.util.UUID;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChallengeActions {
    /**
     * Refuses to start when the player already holds a record, and returns a message that shows
     * that record. Otherwise it creates a record stamped with the current game time, registers the
     * player as its host and broadcasts the start. A non-null result from hostRecord is passed
     * back unchanged, and nothing is broadcast in that case.
     */
    @Nullable
    public static final Component handleStartup(@NotNull Player player, @NotNull StartupConfig startupConfig) {
        var existing = RecordManager.instance.findHolder(player);
        if (existing != null) {
            return MessageComponents.INSTANCE.existingRecordMessage(
                    player.displayName(),
                    SpeedrunRecord.toFormattedComponent$default(existing.getRecord(), false, 1, null)
            );
        }
        var record = startupConfig.createRecord(ItemCodecKt.currentGameTime());
        var failure = RecordManager.instance.hostRecord(record, player);
        if (failure != null) return failure;
        Bukkit.broadcast(
                MessageComponents.INSTANCE.startMessage(
                        player.displayName(),
                        SpeedrunRecord.toFormattedComponent$default(record, false, 1, null))
        );
        // Runs only after the record is registered, because checkItemChallenge finds the record
        // through RecordManager and would return early for an unregistered player.
        notifyRecord(record, player);
        return null;
    }

    /**
     * Joins the record the host belongs to. If the host has no record id, the not-speedrunning
     * message names the host, not the joining player.
     */
    @Nullable
    public static final Component resolveHostMessage(@NotNull Player player, @NotNull Player host) {
        var recordId = RecordManager.instance.findRecordId(host);
        if (recordId == null) {
            return MessageComponents.INSTANCE.notSpeedrunningLabel(host.displayName());
        }
        return resolveRecordMessage(player, recordId);
    }

    /**
     * Returns joinRecord's failure as it is. After a successful join the record is looked up again
     * by id, and if no holder is found the not-speedrunning message names the joining player.
     * Success is told only to the joining player, unlike a start, which is broadcast.
     */
    @Nullable
    public static final Component resolveRecordMessage(@NotNull Player player, @NotNull UUID recordId) {
        var failure = RecordManager.instance.joinRecord(recordId, player);
        if (failure != null) return failure;
        var holder = RecordManager.instance.findHolderByRecordId(recordId);
        var record = holder != null ? holder.getRecord() : null;

        if (record != null) {
            player.sendMessage(
                    MessageComponents.INSTANCE.joinSuccessMessage(
                            player.displayName(),
                            SpeedrunRecord.toFormattedComponent$default(record, false, 1, null))
            );
            notifyRecord(record, player);
            return null;
        }
        return MessageComponents.INSTANCE.notSpeedrunningLabel(player.displayName());
    }

    /**
     * The difficulty is applied before progress is synced, so its effects are in place when held
     * items and done advancements are credited.
     */
    private static final void notifyRecord(SpeedrunRecord record, Player player) {
        record.getDifficulty().apply(player, record);
        syncRecordProgress(player, record);
    }

    /**
     * Stops the player's current record and broadcasts the abort, returning null on success. A
     * player whose role is SUB_PLAYER may stop only with the paperspeedzero.command.stop.sub
     * permission; any other role may stop without it.
     */
    @Nullable
    public static final Component checkStopPermission(@NotNull Player player) {
        var recordId = RecordManager.instance.findRecordId(player);
        if (recordId == null) {
            return MessageComponents.INSTANCE.notSpeedrunningLabel(player.displayName());
        }
        if (!player.hasPermission("paperspeedzero.command.stop.sub")
            && RecordManager.instance.getRole(null, player) == PlayerRole.SUB_PLAYER) {
            return MessageComponents.INSTANCE.noHostStopLabel();
        }
        var holder = RecordManager.instance.removeRecordById(recordId);
        // When removal finds no holder for the id, the not-speedrunning message is returned and no
        // abort is broadcast.
        if (holder == null) {
            return MessageComponents.INSTANCE.notSpeedrunningLabel(player.displayName());
        }
        Bukkit.broadcast(
                MessageComponents.INSTANCE.abortMessage(
                        player.displayName(),
                        SpeedrunRecord.toFormattedComponent$default(holder.getRecord(), false, 1, null)));
        return null;
    }

    public static final void showHolder(@NotNull Player player, @NotNull RecordInfoPair holder) {
        RecordView.sendToPlayer$default(RecordUtilsKt.toRecordView(holder), player, null, 2, null);
    }

    /**
     * Sends the holder's view as one chat component, unlike showHolder, which hands the view to
     * RecordView.sendToPlayer.
     */
    public static final void sendHolderMessage(@NotNull Player player, @NotNull RecordInfoPair holder) {
        var record = RecordUtilsKt.toRecordView(holder);

        player.sendMessage(record.toComponent());
    }

    public static final void showRecordDialog(@NotNull Player player, @NotNull SpeedrunRecord record) {
        player.showDialog(
                DialogFactory.createStatsDialog(record)
        );
    }

    /**
     * Credits progress the player already has. Every inventory slot is passed to
     * checkItemChallenge, which ignores null and empty stacks. Each advancement challenge of this
     * record whose advancement the player has already done is passed to checkAdvancementChallenge.
     */
    public static final void syncRecordProgress(@NotNull Player player, @NotNull SpeedrunRecord record) {
        var contents = player.getInventory();

        for (var item : contents) {
            checkItemChallenge(player, item);
        }
        record.getChallenges().stream()
                .filter(it -> it instanceof AdvancementChallenge)
                .map(
                        AdvancementChallenge.class::cast)
                .map(
                        AdvancementChallenge::getAdvancement)
                .forEach(it -> {
                    if (player.getAdvancementProgress(it).isDone()) {
                        checkAdvancementChallenge(player, it);
                    }
                });
    }

    /**
     * Completes every uncollected item challenge of the player's record that the stack matches, so
     * one stack can complete several challenges in a single call. Stacks carrying a record-id tag,
     * such as the rockets and elytras from RecordItems, never count. Nothing happens when the
     * player has no record.
     */
    public static final void checkItemChallenge(@NotNull Player player, @Nullable ItemStack stack) {
        if (stack == null || stack.isEmpty()) return;
        if (RecordItems.INSTANCE.hasRecord(stack)) return;
        var holder = RecordManager.instance.findHolder(player);
        if (holder == null) return;
        var record = holder.getRecord();
        var challenges = record.getChallenges();
        // i is the challenge's position in the list, the index used by isCollected and
        // completeStep. It is incremented before any continue, so it stays aligned with the list.
        int i = -1;
        for (var challenge : challenges) {
            i++;
            if (record.isCollected(i)) continue;
            if (!(challenge instanceof ItemsChallenge source)) continue;
            // Debug flag bit 1 traces how arrow stacks get matched
            if (DebugSettings.getDebugLevel() != 0 && (DebugSettings.getDebugLevel() & (1 << 1)) != 0) {
                var debugLogger = DebugSettings.getLogger();
                if (stack.getType() == Material.ARROW && challenge.getIcon().getType() == Material.ARROW) {
                    debugLogger.info("Debug/1 Challenge#{} [{}] Stack[{}] match={}",
                            i, source.getItems().toJson(), stack, source.getItems().matches(stack));
                    // Compares the match result and item set of the live challenge with those of
                    // copies reparsed from its JSON form, so any difference introduced by
                    // serialization shows in the log. A failed parse logs null.
                    var firstMatch = source.getItems().matches(stack.clone());
                    var firstParsed = Challenge.Companion.parse(source.toJsonObject());
                    var firstReparsed = Outcome.isFailure(firstParsed) ? null : firstParsed;
                    var secondMatch = firstReparsed instanceof ItemsChallenge itemSource
                            ? itemSource.getItems().matches(stack.clone()) : null;
                    var firstHolders = source.getItems().getPredicate().items().orElse(null);
                    var secondParsed = Challenge.Companion.parse(source.toJsonObject());
                    var secondReparsed = Outcome.isFailure(secondParsed) ? null : secondParsed;
                    var secondHolders = secondReparsed instanceof ItemsChallenge itemSource
                            ? itemSource.getItems().getPredicate().items().orElse(null) : null;
                    debugLogger.info("Match@1={} Match@2={} HS@1={} HS@2={}",
                            firstMatch, secondMatch, firstHolders, secondHolders);
                }
            }
            if (!source.getItems().matches(stack)) continue;
            completeStep(player, record, i);
        }
    }

    /**
     * Completes every uncollected advancement challenge whose advancement key equals the given
     * advancement's key. Nothing happens when the player has no record.
     */
    public static final void checkAdvancementChallenge(@NotNull Player player, @NotNull Advancement advancement) {
        var holder = RecordManager.instance.findHolder(player);
        if (holder == null) return;
        var record = holder.getRecord();
        var challenges = record.getChallenges();
        int i = -1;
        for (var challenge : challenges) {
            i++;
            if (record.isCollected(i)) continue;
            if (!(challenge instanceof AdvancementChallenge target) ||
                !Objects.equals(advancement.getKey(), target.getAdvancement().getKey())) continue;
            completeStep(player, record, i);
        }
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < challengeCount. The same game time is
     * stored as the collected time and passed to syncChallenge. The broadcast names the
     * challenge's icon and shows collected over total; for example, after the third of five
     * challenges the label gets 3 and 5.
     */
    public static final void completeStep(@NotNull Player player, @NotNull SpeedrunRecord record, int index) {
        Preconditions.checkElementIndex(index, record.getChallengeCount());
        var now = ItemCodecKt.currentGameTime();
        record.setCollectedTime(index, now);
        SpeedrunRecord.syncChallenge$default(record, index, now, null, 4, null);

        Bukkit.broadcast(
                MessageComponents.INSTANCE.challengeCompleteMessage(
                        player.displayName(),
                        SpeedrunRecord.toFormattedComponent$default(
                                record, false, 1, null),
                        record.getChallenges().get(index).getIcon().displayName(),
                        MessageComponents.INSTANCE.progressDataLabel(record.countCollected(), record.getChallengeCount()),
                        TimeFormat.format(record.elapsedSince(now)))
        );

        // Each step plays the experience-orb sound to the whole server as an audience. The
        // challenge-complete toast is used only in finishRecord.
        var server = Bukkit.getServer();
        playCompletionSound(server, false);

        // The step that collects the last challenge ends the run.
        if (record.isAllCollected()) {
            finishRecord(player, record);
        }
    }

    /**
     * Stamps the finish time, then removes the record from the manager so later item and
     * advancement checks no longer find it. It broadcasts the time elapsed up to the finish. Every
     * online player hears a sound: the toast for the finishing player and the orb pickup for
     * everyone else.
     */
    public static final void finishRecord(@NotNull Player player, @NotNull SpeedrunRecord record) {
        record.setFinishTime(ItemCodecKt.currentGameTime());
        RecordManager.instance.removeRecordById(record.getRecordId());
        Bukkit.broadcast(
                MessageComponents.INSTANCE.recordCompleteMessage(
                        player.displayName(),
                        SpeedrunRecord.toFormattedComponent$default(
                                record,
                                false, 1, null),
                        TimeFormat.format(record.elapsedSince(record.getFinishTime())))
        );
        for (var online : Bukkit.getOnlinePlayers()) {
            playCompletionSound(online, Objects.equals(player, online));
        }
    }

    /**
     * Plays on the master source at volume 0.8 and pitch 1.0. isReporter picks the
     * challenge-complete toast over the experience-orb pickup.
     */
    private static final void playCompletionSound(Audience audience, boolean isReporter) {
        audience.playSound(
                Sound.sound()
                        .volume(0.8F).pitch(1.0F)
                        .source(Sound.Source.MASTER)
                        .type(isReporter ?
                                org.bukkit.Sound.UI_TOAST_CHALLENGE_COMPLETE :
                                org.bukkit.Sound.ENTITY_EXPERIENCE_ORB_PICKUP)
                        .build()
        );
    }
}

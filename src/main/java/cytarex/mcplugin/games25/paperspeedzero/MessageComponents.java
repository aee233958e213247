/*
 * Builds the translatable chat components for speedrun record messages, labels and GUI titles
 * through one shared instance. Each method pairs a fixed translation key with English fallback
 * text, which is shown where the key has no translation. Single-value labels go through build,
 * while the varargs messages and progressDataLabel go through buildArgs. Both turn any argument
 * that is not a component into plain text, so it can fill the %s markers.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageComponents {
    /**
     * The only instance; the private constructor keeps callers on it.
     */
    public static final @NotNull MessageComponents INSTANCE = new MessageComponents();
    private MessageComponents() {
    }

    public final @NotNull TranslatableComponent anyItemLabel() {
        TranslatableComponent component = Component.translatable("item_predicate.neospeedzero.extra_req.items.any", "Any Item");
        Intrinsics.checkNotNullExpressionValue(component, "translatable(...)");
        return component;
    }

    public final @NotNull TranslatableComponent speedOnlyLabel() {
        TranslatableComponent component = Component.translatable("message.neospeedzero.item.mod_given", "Speedrun Only");
        Intrinsics.checkNotNullExpressionValue(component, "translatable(...)");
        return component;
    }

    /**
     * Example: goalIdLabel("x") attaches the text "x" as the single argument, which reads "Goal
     * ID: x" through the fallback.
     */
    public final @NotNull TranslatableComponent goalIdLabel(@Nullable Object goalId) {
        return this.build(goalId, "message.neospeedzero.record.snapshot.goal_id", "Goal ID: %s");
    }

    public final @NotNull TranslatableComponent difficultyLabel(@Nullable Object name) {
        return this.build(name, "message.neospeedzero.record.snapshot.difficulty", "Difficulty: %s");
    }

    public final @NotNull TranslatableComponent progressLabel(@Nullable Object name) {
        return this.build(name, "message.neospeedzero.record.snapshot.progress", "Progress: %s");
    }

    /**
     * Both counts are boxed and become text arguments in this order, so progressDataLabel(3, 10)
     * reads "3/10" through the fallback.
     */
    public final @NotNull TranslatableComponent progressDataLabel(int completed, int all) {
        return this.buildArgs(new Integer[]{completed, all}, "message.neospeedzero.record.snapshot.progress.data", "%s/%s");
    }

    public final @NotNull TranslatableComponent finishTimeLabel(@Nullable Object value) {
        return this.build(value, "message.neospeedzero.record.snapshot.finish_time", "Finished in %s");
    }

    public final @NotNull TranslatableComponent recordIdLabel(@Nullable Object recordId) {
        return this.build(recordId, "message.neospeedzero.record.snapshot.id", "Record ID: %s");
    }

    public final @NotNull TranslatableComponent nonSyncedLabel() {
        TranslatableComponent component = Component.translatable("message.neospeedzero.record.snapshot.non-synced", "Non-synced Data");
        Intrinsics.checkNotNullExpressionValue(component, "translatable(...)");
        return component;
    }

    /**
     * The arguments fill %1$s and %2$s in the order given.
     */
    public final @NotNull TranslatableComponent startMessage(@NotNull Object... ps) {
        Intrinsics.checkNotNullParameter(ps, "ps");
        return this.buildArgs(ps, "message.neospeedzero.record.start", "%1$s starts running %2$s now!");
    }

    public final @NotNull TranslatableComponent abortMessage(@NotNull Object... ps) {
        Intrinsics.checkNotNullParameter(ps, "ps");
        // The fallback prints %2$s before %1$s, so the first argument appears second in the
        // sentence; the arguments follow the markers' numbers, not their place in the text.
        return this.buildArgs(ps, "message.neospeedzero.record.stop.force", "Record %2$s run by %1$s is aborted");
    }

    public final @NotNull TranslatableComponent challengeCompleteMessage(@NotNull Object... ps) {
        Intrinsics.checkNotNullParameter(ps, "ps");
        // Five positional markers are used, so arguments (a, b, c, d, e) read "a got c (d) from b
        // in e!" through the fallback.
        return this.buildArgs(ps, "message.neospeedzero.challenge.complete", "%1$s got %3$s (%4$s) from %2$s in %5$s!");
    }

    public final @NotNull TranslatableComponent recordCompleteMessage(@NotNull Object... ps) {
        Intrinsics.checkNotNullParameter(ps, "ps");
        return this.buildArgs(ps, "message.neospeedzero.record.complete", "%1$s completed %2$s in %3$s!");
    }

    public final @NotNull TranslatableComponent existingRecordMessage(@NotNull Object... ps) {
        Intrinsics.checkNotNullParameter(ps, "ps");
        // Like abortMessage, the text shows %2$s first while the first argument still fills %1$s.
        return this.buildArgs(ps, "message.neospeedzero.record.start.started", "There is an existing record %2$s run by %1$s");
    }

    public final @NotNull TranslatableComponent notSpeedrunningLabel(@Nullable Object player) {
        // build supplies the one value as the only argument, which %1$s picks up.
        return this.build(player, "message.neospeedzero.record.stop.absent", "%1$s isn't speedrunning");
    }

    public final @NotNull TranslatableComponent recordNotFoundLabel(@Nullable Object recordId) {
        return this.build(recordId, "message.neospeedzero.record.not_found", "Record %1$s not found");
    }

    public final @NotNull TranslatableComponent joinSuccessMessage(@NotNull Object... ps) {
        Intrinsics.checkNotNullParameter(ps, "ps");
        return this.buildArgs(ps, "message.neospeedzero.join.success", "%1$s has joined in the record %2$s");
    }

    public final @NotNull TranslatableComponent quitMessage(@NotNull Object... ps) {
        Intrinsics.checkNotNullParameter(ps, "ps");
        return this.buildArgs(ps, "message.neospeedzero.join.unjoined", "%1$s has quit from the record %2$s");
    }

    public final @NotNull TranslatableComponent noHostStopLabel() {
        // The fallback spans two lines through the embedded newline.
        TranslatableComponent component = Component.translatable("message.neospeedzero.stop.no_host", "Cannot stop the record run by your host.\nIf you want to quit, type `/neospeed quit.`");
        Intrinsics.checkNotNullExpressionValue(component, "translatable(...)");
        return component;
    }

    public final @NotNull TranslatableComponent hostLabel(@Nullable Object host) {
        return this.build(host, "message.neospeedzero.view.host", "Host: %s");
    }

    public final @NotNull TranslatableComponent participantsLabel(@Nullable Object player) {
        return this.build(player, "message.neospeedzero.view.participants", "Participants: %s");
    }

    public final @NotNull TranslatableComponent viewRawTitle(@Nullable Object name) {
        return this.build(name, "command.neospeedzero.view_raw.title", "===== Speedrun Record (Goal: %s) =====");
    }

    public final @NotNull TranslatableComponent completedLabel(int num) {
        // The int is boxed and turned into text, so completedLabel(4) reads "Completed (4):"
        // through the fallback.
        return this.build(num, "command.neospeedzero.view_raw.complete.yes", "Completed (%s):");
    }

    public final @NotNull TranslatableComponent notCompletedLabel(int num) {
        return this.build(num, "command.neospeedzero.view_raw.complete.no", "Not completed (%s):");
    }

    public final @NotNull TranslatableComponent goalsTitle() {
        TranslatableComponent component = Component.translatable("gui.neospeedzero.goals", "NeoSpeedZero Speedrun Goals");
        Intrinsics.checkNotNullExpressionValue(component, "translatable(...)");
        return component;
    }

    public final @NotNull TranslatableComponent finishedInLabel(@Nullable Object value) {
        return this.build(value, "message.neospeedzero.challenge.finished_in", "Finished in %s");
    }

    public final @NotNull TranslatableComponent startupGoalLabel(@Nullable Object value) {
        return this.build(value, "gui.neospeedzero.startup_goal", "Start a Record - %s");
    }

    public final @NotNull TranslatableComponent difficultyTitle() {
        TranslatableComponent component = Component.translatable("gui.neospeedzero.select_difficulty", "Difficulty");
        Intrinsics.checkNotNullExpressionValue(component, "translatable(...)");
        return component;
    }

    /**
     * The closing line of the raw record view, under its title's "=====" rule.
     */
    public final @NotNull TranslatableComponent footer() {
        TranslatableComponent component = Component.translatable("command.neospeedzero.view_raw.footer", "==============================");
        Intrinsics.checkNotNullExpressionValue(component, "translatable(...)");
        return component;
    }

    // Non-component arguments are wrapped as plain text
    private final TranslatableComponent build(Object argument, String key, String fallback) {
        TranslatableComponent.Builder builder = Component.translatable().key(key).fallback(fallback);
        // A null argument is not a ComponentLike, so String.valueOf turns it into the text "null".
        ComponentLike like = argument instanceof ComponentLike ? (ComponentLike)argument : null;
        if (like == null) {
            TextComponent text = Component.text(String.valueOf(argument));
            Intrinsics.checkNotNullExpressionValue(text, "text(...)");
            like = text;
        }

        // Exactly one argument is attached, matching the single marker in every fallback that goes
        // through build.
        TranslatableComponent result = builder.arguments(like).build();
        Intrinsics.checkNotNullExpressionValue(result, "build(...)");
        return result;
    }

    /**
     * Keeps the order of arguments, which the positional %n$s markers depend on. An empty array gives a
     * component with no arguments.
     */
    private final TranslatableComponent buildArgs(Object[] arguments, String key, String fallback) {
        TranslatableComponent.Builder builder = Component.translatable()
                .key(key)
                .fallback(fallback);
        // Sized to the input, so it holds one entry per argument in the same order.
        Collection destination = (Collection)(new ArrayList<>(arguments.length));
        int index = 0;
        int length = arguments.length;

        while(index < length) {
            Object item = arguments[index];
            // Same rule as build: components pass through unchanged, and anything else, null
            // included, becomes its String.valueOf text.
            Object like = item instanceof ComponentLike ? item : null;
            if (like == null) {
                TextComponent text = Component.text(String.valueOf(item));
                Intrinsics.checkNotNullExpressionValue(text, "text(...)");
                like = text;
            }

            destination.add(like);
            ++index;
        }

        return builder.arguments((List<? extends ComponentLike>)destination).build();
    }

}

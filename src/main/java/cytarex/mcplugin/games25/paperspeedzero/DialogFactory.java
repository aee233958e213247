/*
 * Builds the Paper dialogs for the speedrun menu: a notice listing every registered goal, a
 * per-goal confirmation with a difficulty choice, and a notice showing one record's challenges and
 * completion times. Each builder hands Dialog.create a callback that receives a registry builder
 * factory, takes an empty entry from it and fills in type and base. Menu entries link to their
 * confirmation dialog through a show-dialog click event. Confirming runs the start command with
 * the goal key and the chosen difficulty, and cancelling runs the list command.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.RegistryBuilder;
import io.papermc.paper.registry.RegistryBuilderFactory;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.DialogRegistryEntry;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.body.ItemDialogBody;
import io.papermc.paper.registry.data.dialog.input.DialogInput;
import io.papermc.paper.registry.data.dialog.input.SingleOptionDialogInput;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.Style;

import org.jetbrains.annotations.NotNull;

public final class DialogFactory {

    @NotNull
    public static final Dialog createMenu(@NotNull SpeedrunGoalRegistry registry) {
        Intrinsics.checkNotNullParameter(registry, "<this>");
        Dialog dialog = Dialog.create(factory -> fillMenu(registry, factory));
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        return dialog;
    }

    @NotNull
    public static final Dialog createStatsDialog(@NotNull SpeedrunRecord record) {
        Intrinsics.checkNotNullParameter(record, "<this>");
        Dialog dialog = Dialog.create(factory -> fillStatsDialog(record, factory));
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        return dialog;
    }

    private static final Dialog createConfirmDialog(GoalHolder holder) {
        Dialog dialog = Dialog.create(factory -> fillConfirmDialog(holder, factory));
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        return dialog;
    }

    /**
     * The registry's iteration order sets the order of goals in the menu body; an empty registry
     * gives a notice with an empty body.
     */
    private static final void fillMenu(SpeedrunGoalRegistry registry, RegistryBuilderFactory builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        RegistryBuilder empty = builder.empty();
        Intrinsics.checkNotNullExpressionValue(empty, "empty(...)");
        DialogRegistryEntry.Builder entry = (DialogRegistryEntry.Builder) empty;
        entry.type(DialogType.notice());
        DialogBase.Builder base = DialogBase.builder(MessageComponents.INSTANCE.goalsTitle());
        List list = CollectionsKt.createListBuilder();
        for (GoalHolder holder : registry) {
            SpeedrunGoal goal = holder.getGoal();
            ItemDialogBody.Builder item = DialogBody.item(goal.getIcon());
            // Clicking the goal's display text opens its confirmation dialog, which is built here,
            // once per goal, each time the menu is created.
            item.description(DialogBody.plainMessage(goal.getDisplay().clickEvent(ClickEvent.showDialog(DialogFactory.createConfirmDialog(holder)))));
            item.showTooltip(false);
            list.add(item.build());
        }
        base.body(CollectionsKt.build(list));
        entry.base(base.build());
    }

    /**
     * A negative collected time marks a challenge not yet completed and is shown red; zero or more
     * is shown green.
     */
    private static final void applyStatusColor(long collectedTime, Style.Builder style) {
        style.color(collectedTime < 0L ?
                NamedTextColor.RED :
                NamedTextColor.GREEN);
    }

    /**
     * Challenges and collected times are parallel: the i-th time belongs to the i-th challenge,
     * and a negative value means not collected.
     */
    private static final void fillStatsDialog(SpeedrunRecord record, RegistryBuilderFactory builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        RegistryBuilder empty = builder.empty();
        Intrinsics.checkNotNullExpressionValue(empty, "empty(...)");
        DialogRegistryEntry.Builder entry = (DialogRegistryEntry.Builder) empty;
        entry.type(DialogType.notice());
        DialogBase.Builder base = DialogBase.builder(record.toFormattedComponent(false));
        // Asks the client not to pause the game while this notice is open.
        base.pause(false);
        List list = CollectionsKt.createListBuilder();
        int index = 0;
        for (Object element : record.getChallenges()) {
            // The counter is checked for int overflow before it is used to index the times array.
            int i = index++;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Challenge challenge = (Challenge) element;
            long collectedTime = record.getCollectedTimes()[i];
            Component name = challenge.getIcon().effectiveName().style(style -> DialogFactory.applyStatusColor(collectedTime, style));
            Intrinsics.checkNotNullExpressionValue(name, "style(...)");
            if (collectedTime >= 0L) {
                // Finished challenges show their completion time on hover
                Component hovered = name.hoverEvent(Component.text().append(MessageComponents.INSTANCE.finishedInLabel(TimeFormat.format(PluginUtilsKt.elapsedMillis(record.getStartTime(), collectedTime)))).build());
                Intrinsics.checkNotNullExpressionValue(hovered, "hoverEvent(...)");
                // Replacing name keeps the red or green styling and adds, as hover text, the
                // elapsed time between the record's start and this collection time.
                name = hovered;
            }
            // The challenge's icon is shown as the item, and its status-coloured name is the
            // description.
            ItemDialogBody.Builder item = DialogBody.item(challenge.getIcon());
            item.description(DialogBody.plainMessage(name));
            list.add(item.build());
        }
        base.body(CollectionsKt.build(list));
        entry.base(base.build());
    }

    private static final void fillConfirmDialog(GoalHolder holder, RegistryBuilderFactory builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        RegistryBuilder empty = builder.empty();
        Intrinsics.checkNotNullExpressionValue(empty, "empty(...)");
        DialogRegistryEntry.Builder entry = (DialogRegistryEntry.Builder) empty;
        ActionButton.Builder proceedBuilder = ActionButton.builder(Component.translatable("gui.proceed"));
        // The $(difficulty) placeholder is filled by the client from the single-option input with
        // id difficulty, so the two strings must match.
        proceedBuilder.action(DialogAction.commandTemplate("/neospeed start " + holder.getKey() + " $(difficulty)"));
        ActionButton proceed = proceedBuilder.build();
        ActionButton.Builder cancelBuilder = ActionButton.builder(Component.translatable("gui.cancel"));
        // Cancel runs the list command as a static click action, with no input substitution.
        cancelBuilder.action(DialogAction.staticAction(ClickEvent.runCommand("/neospeed list")));
        ActionButton cancel = cancelBuilder.build();
        entry.type(DialogType.confirmation(proceed, cancel));
        DialogBase.Builder base = DialogBase.builder(MessageComponents.INSTANCE.startupGoalLabel(holder.getGoal().getDisplay()));
        Component label = MessageComponents.INSTANCE.difficultyTitle();
        List list = CollectionsKt.createListBuilder();
        // One option per registered difficulty goal, keyed by its namespaced key string so the
        // command template receives that key; the registry's default goal is preselected.
        for (Goal goal : Goal.registry) {
            list.add(SingleOptionDialogInput.OptionEntry.create(goal.getKey().toString(), goal.getDescription(), goal == Goal.registry.getDefaultGoal()));
        }
        // Only one input is added, with id difficulty, matching the placeholder in the proceed
        // command.
        base.inputs(CollectionsKt.singletonList(DialogInput.singleOption("difficulty", label, CollectionsKt.build(list)).build()));
        entry.base(base.build());
    }
}

// Stand-in for the text a Minecraft client shows (chat and dialog screens): not the real client or server.
package org.bukkit.craftbukkit;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.body.ItemDialogBody;
import io.papermc.paper.registry.data.dialog.body.PlainMessageDialogBody;
import io.papermc.paper.registry.data.dialog.input.DialogInput;
import io.papermc.paper.registry.data.dialog.input.SingleOptionDialogInput;
import io.papermc.paper.registry.data.dialog.type.DialogType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.TranslationArgument;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.flattener.ComponentFlattener;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.inventory.ItemStack;

/** Components as plain text (translations in English) and dialogs as readable lines. */
public final class StandInText {
    /** English text of the vanilla keys used without a fallback. */
    private static final Map<String, String> VANILLA = Map.of(
            "chat.square_brackets", "[%s]", "gui.proceed", "Proceed", "gui.cancel", "Cancel", "gui.ok", "OK");
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static final PlainTextComponentSerializer PLAIN = PlainTextComponentSerializer.builder()
            .flattener(ComponentFlattener.builder()
                    .mapper(TextComponent.class, TextComponent::content)
                    .complexMapper(TranslatableComponent.class, StandInText::translate)
                    .build())
            .build();

    private StandInText() {
    }

    public static String plain(Component component) {
        return PLAIN.serialize(component);
    }

    private static void translate(TranslatableComponent component, Consumer<Component> out) {
        String format = component.fallback();
        // Unlike the client, which prefers its language file's text and uses the fallback only for
        // a key it lacks, this stub uses the fallback first and knows English text only for the
        // four VANILLA keys; any other key without a fallback prints as the key itself.
        if (format == null) format = VANILLA.get(component.key());
        if (format == null) format = component.key();
        List<TranslationArgument> args = component.arguments();
        Matcher m = PLACEHOLDER.matcher(format);
        int next = 0, end = 0;
        while (m.find()) {
            out.accept(Component.text(format.substring(end, m.start())));
            end = m.end();
            if (m.group(2).equals("%")) {
                out.accept(Component.text("%"));
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            out.accept(index >= 0 && index < args.size() ? args.get(index).asComponent() : Component.text(m.group()));
        }
        out.accept(Component.text(format.substring(end)));
    }

    /** Title, body, inputs and buttons, one per line; dialogs opened from a text or button follow it, indented. */
    public static List<String> dialogLines(DialogLike dialog) {
        List<String> lines = new ArrayList<>();
        dialog(lines, "", dialog);
        return lines;
    }

    private static void dialog(List<String> lines, String indent, DialogLike like) {
        if (!(like instanceof Dialog dialog)) {
            lines.add(indent + "dialog " + like);
            return;
        }
        String inner = indent + "  ";
        text(lines, indent, "", dialog.base().title());
        for (DialogBody body : dialog.base().body()) {
            if (body instanceof PlainMessageDialogBody message) {
                text(lines, inner, "text: ", message.contents());
            } else if (body instanceof ItemDialogBody item) {
                ItemStack stack = item.item();
                String head = "item " + stack.getType().getKey() + " x" + stack.getAmount() + " \"" + flat(plain(stack.effectiveName()))
                        + "\"" + (item.showTooltip() ? "" : " (no tooltip)");
                if (item.description() == null) lines.add(inner + head);
                else text(lines, inner, head + ": ", item.description().contents());
            }
        }
        // Only single-option inputs print here; text, boolean and number-range inputs, which a
        // client shows as fields, are skipped without a line.
        for (DialogInput input : dialog.base().inputs()) {
            if (input instanceof SingleOptionDialogInput single) {
                List<String> options = new ArrayList<>();
                for (SingleOptionDialogInput.OptionEntry option : single.entries()) {
                    options.add((option.initial() ? "*" : "") + option.id()
                            + (option.display() == null ? "" : " \"" + flat(plain(option.display())) + "\""));
                }
                lines.add(inner + "input " + single.key() + " \"" + flat(plain(single.label())) + "\" (one of): " + String.join(", ", options));
            }
        }
        switch (dialog.type()) {
            case DialogType.NoticeType notice -> button(lines, inner, notice.action());
            case DialogType.ConfirmationType confirmation -> {
                button(lines, inner, confirmation.yesButton());
                button(lines, inner, confirmation.noButton());
            }
        }
    }

    private static void button(List<String> lines, String indent, ActionButton button) {
        String head = "button \"" + flat(plain(button.label())) + "\": ";
        switch (button.action()) {
            case null -> lines.add(indent + head + "closes the dialog");
            case DialogAction.CommandTemplateAction template -> lines.add(indent + head + "runs command template " + template.template());
            case DialogAction.StaticAction action -> {
                lines.add(indent + head + click(action.value()));
                if (action.value().payload() instanceof ClickEvent.Payload.Dialog nested) dialog(lines, indent + "  ", nested.dialog());
            }
        }
    }

    /** The text, its color, hover text and click actions; dialogs it opens follow, indented. */
    private static void text(List<String> lines, String indent, String head, Component text) {
        StringBuilder sb = new StringBuilder(indent).append(head).append(flat(plain(text)));
        TextColor color = text.color();
        if (color != null) sb.append(" {").append(color instanceof NamedTextColor named ? named.toString() : color.asHexString()).append('}');
        HoverEvent<?> hover = text.hoverEvent();
        // Only text hovers print; an item or entity hover, which a client shows as a tooltip,
        // leaves nothing in the line here.
        if (hover != null && hover.value() instanceof Component shown) sb.append(" (hover: ").append(flat(plain(shown))).append(')');
        List<DialogLike> nested = new ArrayList<>();
        clicks(text, sb, nested);
        lines.add(sb.toString());
        for (DialogLike dialog : nested) dialog(lines, indent + "  ", dialog);
    }

    private static void clicks(Component text, StringBuilder sb, List<DialogLike> nested) {
        ClickEvent click = text.clickEvent();
        if (click != null) {
            sb.append(" (click: ").append(click(click)).append(')');
            if (click.payload() instanceof ClickEvent.Payload.Dialog dialog) nested.add(dialog.dialog());
        }
        for (Component child : text.children()) clicks(child, sb, nested);
    }

    private static String click(ClickEvent click) {
        return switch (click.action()) {
            case RUN_COMMAND -> "runs command " + click.value();
            case SUGGEST_COMMAND -> "suggests command " + click.value();
            case SHOW_DIALOG -> "opens the dialog below";
            default -> click.action() + " " + click.payload();
        };
    }

    /** Line breaks as " / ", so that each dialog line stays one line. */
    private static String flat(String text) {
        return text.replace("\n", " / ");
    }
}

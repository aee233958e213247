// Stand-in for Paper's io.papermc.paper.registry.data.dialog.action.DialogAction: not the real Paper API.
package io.papermc.paper.registry.data.dialog.action;

import net.kyori.adventure.text.event.ClickEvent;

/** What a button does when clicked. */
public sealed interface DialogAction {
    /** Runs the command after replacing each $(key) with the value of the input named key. */
    static CommandTemplateAction commandTemplate(String template) { return new CommandTemplateAction(template); }
    static StaticAction staticAction(ClickEvent value) { return new StaticAction(value); }

    record CommandTemplateAction(String template) implements DialogAction {}
    record StaticAction(ClickEvent value) implements DialogAction {}
}

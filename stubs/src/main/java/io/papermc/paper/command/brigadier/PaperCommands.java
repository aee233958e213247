// Stand-in for Paper's io.papermc.paper.command.brigadier.PaperCommands: not the real Paper server.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.List;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

/** The server's command registrar and dispatcher: runs and completes command lines (without the slash). */
public final class PaperCommands implements Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();


    /** The description would feed the server's help; the stand-in has none. */
    @Override
    public void register(LiteralCommandNode<CommandSourceStack> node, String description) {
        dispatcher.getRoot().addChild(node);
    }

    /** The command's result, or 0 after a syntax error, told to the sender in red; other exceptions propagate. */
    public int execute(CommandSender sender, String line) {
        try {
            return dispatcher.execute(line, source(sender));
        } catch (CommandSyntaxException e) {
            sender.sendMessage(Component.text(e.getMessage(), NamedTextColor.RED));
            return 0;
        }
    }

    /** The completions the server offers for the last word of {@code partial}. */
    public List<String> suggest(CommandSender sender, String partial) {
        return dispatcher.getCompletionSuggestions(partial, source(sender)).join().getList();
    }

    private static CommandSourceStack source(CommandSender sender) {
        return new PaperCommandSourceStack(sender, sender instanceof Entity entity ? entity : null);
    }
}

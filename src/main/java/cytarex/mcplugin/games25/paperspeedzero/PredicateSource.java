/*
 * A closed set of goal sources, each expanding into a stream of challenges; PARSER builds them
 * from JSON.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public sealed interface PredicateSource permits AdvancementPredicate, ItemSetPredicate, AnyItemSetPredicate, ItemChallengeSource {

    @NotNull
    PredicateParser PARSER = PredicateParser.INSTANCE;

    @NotNull
    Stream entries();
}

/*
 * Final class with no members of its own beyond CollectionBuilderBase.
 */
package cytarex.mcplugin.games25.paperspeedzero;

public final class CollectionsKt extends CollectionBuilderBase {
}

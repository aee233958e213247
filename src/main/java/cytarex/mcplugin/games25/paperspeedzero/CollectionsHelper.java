/*
 * Final class with no members of its own beyond ArrayBuilderBase.
 */
package cytarex.mcplugin.games25.paperspeedzero;

public final class CollectionsHelper extends ArrayBuilderBase {
}

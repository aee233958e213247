/*
 * Empty class that only extends CollectionSizesKt, adding no members.
 */
package cytarex.mcplugin.games25.paperspeedzero;

class CollectionSizesBase extends CollectionSizesKt {
}

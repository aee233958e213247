/*
 * Empty class that only extends CollectionSizesBase, adding no members.
 */
package cytarex.mcplugin.games25.paperspeedzero;

class CollectionOpsBase extends CollectionSizesBase {
}

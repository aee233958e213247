/*
 * Empty class that only extends ListOpsBase, adding no members.
 */
package cytarex.mcplugin.games25.paperspeedzero;

class ListUtilsBase extends ListOpsBase {
}

/*
 * Empty class that only extends ListUtilsBase, adding no members of its own.
 */
package cytarex.mcplugin.games25.paperspeedzero;

class ArrayOpsBase extends ListUtilsBase {
}

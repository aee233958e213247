package cytarex.mcplugin.games25.paperspeedzero;

/**
 * Adds no members; closes the CollectionsHelper chain onto the ArraysKt statics.
 */
class ListOpsBase extends ArraysKt {
}

package cytarex.mcplugin.games25.paperspeedzero;

/**
 * Adds no members; inherits the ArrayOpsBase statics.
 */
class ArrayBuilderBase extends ArrayOpsBase {
}

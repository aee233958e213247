/*
 * Empty class that only extends RangeChecks, adding no members.
 */
package cytarex.mcplugin.games25.paperspeedzero;

class RangeChecksBase extends RangeChecks {
}

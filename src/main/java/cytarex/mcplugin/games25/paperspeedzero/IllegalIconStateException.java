/*
 * Unchecked exception that RecordIcon.render throws when its state matches no case.
 */
package cytarex.mcplugin.games25.paperspeedzero;

public class IllegalIconStateException extends RuntimeException {
}

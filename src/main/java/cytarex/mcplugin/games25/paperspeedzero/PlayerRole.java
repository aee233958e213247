/*
 * Lists three player roles: NONE, HOST and SUB_PLAYER.
 */
package cytarex.mcplugin.games25.paperspeedzero;

public enum PlayerRole {
    NONE,
    HOST,
    SUB_PLAYER;

    private static final EnumEntries entries
            = Enums.enumEntries(values());
}

/*
 * Returns Arrays.asList, a fixed-size list view that writes through to the array.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Arrays;
import java.util.List;

class ArraysUtilJVM {
    static List asList(Object[] array) {
        return Arrays.asList(array);
    }
}

// Stand-in for the Paper server's main class: not the real server.
package org.bukkit.craftbukkit;

public final class Main {
    public static void main(String[] args) {
    }
}

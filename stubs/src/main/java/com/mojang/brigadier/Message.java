// Stand-in for Mojang brigadier's com.mojang.brigadier.Message: not the real brigadier.
package com.mojang.brigadier;

public interface Message {
    String getString();
}

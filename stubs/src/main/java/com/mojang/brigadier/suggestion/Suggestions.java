// Stand-in for Mojang brigadier's com.mojang.brigadier.suggestion.Suggestions: not the real brigadier.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/** The texts offered for the word being typed (the stand-in keeps no ranges or tooltips). */
public final class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = List.copyOf(list); }

    public List<String> getList() { return list; }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }
}

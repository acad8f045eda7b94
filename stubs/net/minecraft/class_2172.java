// Stand-in for Minecraft's command source helpers (intermediary class_2172): suggests the candidates
// that start with what is typed, or whose path after the namespace does.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            String lower = candidate.toLowerCase(Locale.ROOT);
            if (lower.startsWith(typed) || lower.substring(lower.indexOf(':') + 1).startsWith(typed)) {
                builder.suggest(candidate);
            }
        }
        return builder.buildFuture();
    }
}

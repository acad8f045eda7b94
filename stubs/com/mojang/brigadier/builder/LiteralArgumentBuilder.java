// Stand-in for Brigadier's literal: a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public int read(String input, int start) {
        int end = start + literal.length();
        boolean wordEnds = end == input.length() || end < input.length() && input.charAt(end) == ' ';
        return input.startsWith(literal, start) && wordEnds ? end : -1;
    }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        // Case-sensitive here; Brigadier compares in lower case.
        if (literal.startsWith(builder.getRemaining())) {
            builder.suggest(literal);
        }
    }
}

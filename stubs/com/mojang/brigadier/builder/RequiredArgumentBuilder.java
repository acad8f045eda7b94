// Stand-in for Brigadier's argument node: a named string argument with its suggestion provider.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    private final String name;
    private final StringArgumentType type;
    private SuggestionProvider<S> suggestionsProvider;

    public RequiredArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public RequiredArgumentBuilder<S> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    public String getName() {
        return name;
    }

    @Override
    protected RequiredArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public int read(String input, int start) {
        // Any non-space run counts as a word here; Brigadier's word() allows only 0-9, A-Z, a-z
        // and _ - . +.
        return type.read(input, start);
    }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        if (suggestionsProvider != null) {
            suggestionsProvider.getSuggestions(context, builder).join();
        }
    }
}

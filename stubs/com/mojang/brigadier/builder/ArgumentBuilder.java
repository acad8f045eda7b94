// Stand-in for Brigadier's argument builder; here the built tree is made of the builders themselves.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    /**
     * Keeps both of two children with one name; Brigadier merges them.
     */
    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    /** Whether the source may use this node; a node it may not use is hidden from it. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return arguments;
    }

    public Command<S> getCommand() {
        return command;
    }

    protected abstract T getThis();

    /** Where this node's word, starting at start, ends; -1 when it does not match there. */
    public abstract int read(String input, int start);

    /** Offers this node's completions of the partial word the builder holds. */
    public abstract void suggest(CommandContext<S> context, SuggestionsBuilder builder);
}

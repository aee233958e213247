// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult: not the real library.
package com.mojang.serialization;

import java.util.Optional;

/** A value, or the message saying why there is none. */
public sealed interface DataResult<R> {
    static <R> DataResult<R> success(R value) { return new Success<>(value); }
    static <R> DataResult<R> error(String message) { return new Error<>(message); }

    default boolean isSuccess() { return this instanceof Success; }
    default boolean isError() { return this instanceof Error; }
    default Optional<Error<R>> error() { return this instanceof Error<R> e ? Optional.of(e) : Optional.empty(); }

    /** The value; an error throws IllegalStateException with its message. */
    default R getOrThrow() {
        if (this instanceof Success<R> s) return s.value();
        throw new IllegalStateException(((Error<R>) this).message());
    }

    record Success<R>(R value) implements DataResult<R> {}
    record Error<R>(String message) implements DataResult<R> {}
}

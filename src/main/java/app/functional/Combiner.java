/*
 * Merges a value into an accumulator, returning a possibly null result of the accumulator's type.
 */
package app.functional;

import androidx.annotation.Nullable;

public interface Combiner<TInput, TResult> {

    @Nullable
    TInput combine(TInput accumulator, TResult value);

}

package app.functional;

import androidx.annotation.k0_2;

/**
 * Folds one value into the accumulator and returns the resulting accumulator, which is typed as
 * TInput.
 */
public interface Combiner<TInput, TResult> {

    @k0_2
    TInput combine(TInput accumulator, TResult value);

}

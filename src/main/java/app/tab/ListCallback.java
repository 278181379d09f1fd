/*
 * Declares a generic callback that receives a list of its first type parameter.
 */
package app.tab;

import java.util.List;

public interface ListCallback<T, K, E> {
    void onListResult(List<T> these);
}

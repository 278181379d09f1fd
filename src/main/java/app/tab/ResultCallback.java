/*
 * Declares a callback that receives a result list of type T.
 */
package app.tab;

import java.util.List;

public interface ResultCallback<T> {

    void onResult(List<T> data);

}

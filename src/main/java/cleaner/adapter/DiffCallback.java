/*
 * Computes a RecyclerView diff between two snapshots of items of any type, wrapped as an RxJava
 * Single. calculateDiff copies both lists into the fields that the four callback methods read.
 * When the Single is subscribed, it runs DiffUtil over this callback.
 */
package cleaner.adapter;

import androidx.recyclerview.widget.DiffUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DiffCallback extends DiffUtil.Callback {

  private List<?> oldList;

  private List<?> newList;

  @Override
  public int getOldListSize() {
    return oldList.size();
  }

  @Override
  public int getNewListSize() {
    return newList.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    // Items count as the same row when their runtime classes are identical, so any two items of
    // one class can match.
    return oldList.get(oldItemPosition).getClass() == newList.get(newItemPosition).getClass();
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    // Content equality relies entirely on the items' own equals.
    return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
  }

  public Single<DiffUtil.DiffResult> calculateDiff(List<?> oldItems, List<?> newItems) {
    // Snapshots are taken when this is called, so later edits to the caller's lists don't affect
    // the diff; both the work and its result run on the Android main thread.
    this.oldList = new ArrayList<>(oldItems);
    this.newList = new ArrayList<>(newItems);
    return Single.fromCallable(new Callable<DiffUtil.DiffResult>() {
      @Override
      public DiffUtil.DiffResult call() throws Exception {
        return DiffUtil.calculateDiff(DiffCallback.this);
      }
    })
    .subscribeOn(AndroidSchedulers.mainThread())
    .observeOn(AndroidSchedulers.mainThread());
  }
}

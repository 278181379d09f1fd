package cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter for one row layout; subclasses fill each recycled row from its item.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

  private final LayoutInflater inflater;
  private final List<T> items;
  private final int layoutId;

  public CommonAdapter(Context context, List<T> items, int layoutId) {
    this.inflater = LayoutInflater.from(context);
    this.items = items;
    this.layoutId = layoutId;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public T getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(layoutId, parent, false);
    }
    convertView(convertView, getItem(position));
    return convertView;
  }

  protected abstract void convertView(View item, T model);
}

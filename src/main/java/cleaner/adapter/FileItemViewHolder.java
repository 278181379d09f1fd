/*
 * Binds one file entry into a row with a preview, name, size, modification date and checkbox, and
 * forwards clicks to a FileActionListener. The constructor registers the holder as click listener
 * on both the row and the checkbox, and onClick tells them apart by the clicked view. bind must
 * run before any click, since onClick reads the bound item.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.dalrevex.clearmaster.model.FileItem;
import com.dalrevex.clearmaster.utils.DateUtils;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.common.utils.ImageLoader2;

import java.io.File;

public class FileItemViewHolder extends  BaseViewHolder2<FileItem> implements View.OnClickListener {

  private final FileActionListener listener;

  private FileItem item;

  private final ImageView image;

  private final TextView nameView;

  private final TextView dateView;

  private final TextView sizeView;

  private final CheckBox checkBox;

    FileItemViewHolder(View view, FileActionListener listener) {
        super(view);
        this.listener = listener;
        this.image = view.findViewById(R.id.image);
        this.nameView = view.findViewById(R.id.name);
        this.dateView = view.findViewById(R.id.date);
        this.sizeView = view.findViewById(R.id.size);
        this.checkBox = view.findViewById(R.id.select);
        this.checkBox.setOnClickListener(this);
        view.setOnClickListener(this);
    }

  public void bind(FileItem item) {
    this.item = item;

    File file = item.getFile();

    // Loads a preview for the file into the image view, passing the generic file drawable as
    // fallback.
    ImageLoader2.getInstance().loadImage(itemView.getContext(), image, file,
            R.drawable.file_other);

    // Taken from the item so a recycled row shows this entry's selection, not the previous
    // entry's.
    checkBox.setChecked(item.isChecked);
    nameView.setText(file.getName());
    sizeView.setText(DbFileUtils.formatSize(file.length()));
    dateView.setText(DateUtils.formatDateCompact(file.lastModified()));
  }

  @Override
  public void onClick(View v) {
    // The checkbox has already toggled when the click arrives, so its new state is written into
    // the item before the listener is told.
    if (v == checkBox) {
      item.isChecked = checkBox.isChecked();
      listener.onFileSelected(item);
    } else if (v == itemView) {
      listener.onFileClicked(item.getFile());
    }
  }
}

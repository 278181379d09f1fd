/*
 * Shows one file as a thumbnail with a selection check box and a tag that appears only for image
 * files. Listeners are set once in the constructor and bind only swaps the current item, so each
 * click acts on the last bound ImageItem. A check box tap writes the new state into the item and
 * reports it through FileActionListener. A row tap passes the item's file to the same listener.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.cleaner.app.R;

import com.dalrevex.clearmaster.model.ImageItem;
import com.dalrevex.common.utils.ClickUtils;
import com.dalrevex.common.utils.ImageLoader2;

import java.io.File;

public class ImageItemViewHolder extends BaseViewHolder2<ImageItem> implements View.OnClickListener {

    private final ImageView thumbnailView;
    private final CheckBox selectBox;
    private final FileActionListener listener;
    private final ImageView typeTagView;

    private ImageItem item;

    ImageItemViewHolder(View itemView, FileActionListener listener) {
        super(itemView);
        this.listener = listener;

        thumbnailView = itemView.findViewById(R.id.thumbnail);
        selectBox = itemView.findViewById(R.id.select);
        typeTagView = itemView.findViewById(R.id.file_image_Tag);

        selectBox.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void bind(ImageItem item) {
        this.item = item;
        ImageLoader2.getInstance().loadImage(itemView.getContext(), thumbnailView, item.getFile());
        selectBox.setChecked(item.isChecked);
        File file = this.item.getFile();
        // With no file there is no extension to test, so the tag is hidden. A file whose extension
        // is not an image also hides it.
        if (file != null) {
            String ext = ClickUtils.getFileExtension(file.getName());
            boolean isImage = ClickUtils.isImageFile(ext);
            typeTagView.setVisibility(isImage ? View.VISIBLE : View.GONE);
        } else {
            typeTagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the check box and the whole row route to this method, so the view is told apart by
        // identity.
        if (v == selectBox) {
            this.item.isChecked = selectBox.isChecked();
            listener.onFileSelected(this.item);
        } else if (v == itemView) {
            listener.onFileClicked(item.getFile());
        }
    }
}

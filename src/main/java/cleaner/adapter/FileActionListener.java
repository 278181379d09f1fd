/*
 * Callback for a file row: a tap on the row reports its file, and a checkbox click reports the
 * item.
 */
package cleaner.adapter;

import com.dalrevex.clearmaster.model.FileItem;

import java.io.File;

public interface FileActionListener {

    void onFileClicked(File file);

    void onFileSelected(FileItem fileItem);

}

/*
 * Receives a list of large files through onResult, sorts them by path extension into video, audio
 * and other groups with summed sizes, and fills one row per group inside a card. onResult replaces
 * allFiles, then categorizeFiles resets the group lists and totals, refills them and calls the
 * three update methods, which show or hide each row. The views must already be bound, which the
 * constructor does. Tapping a row hands that group's list to the ScanResultHolder singleton and
 * opens DeepItemListActivity with a matching title.
 */
package dramerix.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.clean.DeepItemListActivity;
import app.tab.ResultCallback;
import cleaner.data.ScanResultHolder;

import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class LargeFileView implements View.OnClickListener, ResultCallback<FileInfo> {

    private final View itemView;
    private TextView videoTitle;
    private TextView videoDesc;
    private TextView videoSize;
    private ViewGroup videoLayout;
    private TextView musicTitle;
    private TextView musicDesc;
    private TextView musicSize;
    private ViewGroup musicLayout;
    private TextView fileTitle;
    private TextView fileDesc;
    private TextView fileSize;
    private ViewGroup fileLayout;

    /**
     * Holds the latest result only; each onResult replaces its contents, and the three group lists
     * below are rebuilt from it.
     */
    private final ArrayList<FileInfo> allFiles = new ArrayList<>();
    private final ArrayList<FileInfo> videoFiles = new ArrayList<>();
    private final ArrayList<FileInfo> musicFiles = new ArrayList<>();
    private final ArrayList<FileInfo> otherFiles = new ArrayList<>();
    private final Context context;

    /**
     * Running sums of getmSizeNum for each group, reset at the start of every categorizeFiles call
     * and read only by the update methods.
     */
    private long videoTotalSize = 0;
    private long musicTotalSize = 0;
    private long otherTotalSize = 0;

    public LargeFileView(final View itemView) {
        this.itemView = itemView;
        context = itemView.getContext();
        // The whole card is clickable as well as its rows; a tap outside the three rows reaches
        // onClick with an id matching no row, so no list is handed to ScanResultHolder and the
        // generic title is used.
        itemView.setOnClickListener(this);

        bindViews();
    }

    public void bindViews() {
        videoLayout = itemView.findViewById(R.id.video_layout);
        musicLayout = itemView.findViewById(R.id.music_layout);
        fileLayout = itemView.findViewById(R.id.file_layout);
        // The rows share this listener, so onClick tells them apart by view id.
        videoLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        fileLayout.setOnClickListener(this);
        videoTitle = itemView.findViewById(R.id.video_tittle);
        videoDesc = itemView.findViewById(R.id.video_desc);
        videoSize = itemView.findViewById(R.id.video_size);
        musicTitle = itemView.findViewById(R.id.music_tittle);
        musicDesc = itemView.findViewById(R.id.music_desc);
        musicSize = itemView.findViewById(R.id.music_size);
        fileTitle = itemView.findViewById(R.id.file_tittle);
        fileDesc = itemView.findViewById(R.id.file_desc);
        fileSize = itemView.findViewById(R.id.file_size);
    }

    @Override
    public void onResult(List<FileInfo> fileInfos) {
        allFiles.clear();
        // Copies the elements into this object's own list, so later structural changes to the
        // caller's list do not alter allFiles.
        allFiles.addAll(fileInfos);
        categorizeFiles();
    }

    private void categorizeFiles() {
        // Reset before refilling, otherwise a second result would add onto the first result's
        // totals and lists.
        videoTotalSize = 0;
        musicTotalSize = 0;
        otherTotalSize = 0;

        videoFiles.clear();
        musicFiles.clear();
        otherFiles.clear();

        // On an empty result the update methods are skipped, so the rows keep whatever visibility
        // and text the previous result gave them.
        if (allFiles.size() > 0) {
            itemView.setVisibility(View.VISIBLE);
            for (FileInfo f : allFiles) {
                // The order of checks decides the group: video is tested first, then audio, so an
                // extension matching both counts only as video. Files whose extension
                // isIgnoredFile accepts join no group and add to no total. Example: two video
                // files of sizes 100 and 200 give videoTotalSize 300 and a video count of 2.
                String fileExtension = ClickUtils.getFileExtension(f.getmPath());
                if (ClickUtils.isVideoFile(fileExtension)) {
                    videoTotalSize += f.getmSizeNum();
                    videoFiles.add(f);
                } else if (ClickUtils.isAudioFile(fileExtension)) {
                    musicTotalSize += f.getmSizeNum();
                    musicFiles.add(f);
                } else if (!ClickUtils.isIgnoredFile(fileExtension)) {
                    otherTotalSize += f.getmSizeNum();
                    otherFiles.add(f);
                }
            }
            LogUtils2.logDebug("LargeItemFileView", "updateView videol:" + videoTotalSize);
            LogUtils2.logDebug("LargeItemFileView", "updateView musicl:" + musicTotalSize);
            LogUtils2.logDebug("LargeItemFileView", "updateView otherl:" + otherTotalSize);

            updateVideoView();
            updateMusicView();
            updateOtherView();
        } else {
            // A card or group hidden by one result is shown again when a later result has files
            // for it.
            itemView.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the video row only when the group has files, otherwise hides it so an empty group
     * leaves no row.
     */
    private void updateVideoView() {
        if (videoFiles.size() > 0) {
            videoLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String findStr = context.getString(R.string.find_text);
            String fileCountStr = context.getString(R.string.num_unit, videoFiles.size());
            builder.append(findStr).append(fileCountStr);
            // The span runs from the end of the find text to the end of the count text, so only
            // the count is red; e.g. a find text of 5 chars and a count text of 3 colours chars 5
            // to 8. With SPAN_EXCLUSIVE_EXCLUSIVE the category word appended next stays
            // uncoloured.
            builder.setSpan(new ForegroundColorSpan(Color.RED), findStr.length(), builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(context.getString(R.string.video));
            videoTitle.setText(builder);
            videoDesc.setText(context.getString(R.string.big_video_desc));
            // The total is formatted only for display; the raw sum stays in videoTotalSize.
            String formatSize = DbFileUtils.formatSize(videoTotalSize);
            videoSize.setText(formatSize);
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    private void updateMusicView() {
        if (musicFiles.size() > 0) {
            musicLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String findStr = context.getString(R.string.find_text);
            // The audio count uses the music_unit format where the other two rows use num_unit.
            String fileCountStr = context.getString(R.string.music_unit, musicFiles.size());
            builder.append(findStr).append(fileCountStr);
            builder.setSpan(new ForegroundColorSpan(Color.RED), findStr.length(), builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(context.getString(R.string.audio_2));
            musicTitle.setText(builder);
            musicDesc.setText(context.getString(R.string.big_music_desc));
            // Same steps as the video row, with the audio list, total and strings.
            String formatSize = DbFileUtils.formatSize(musicTotalSize);
            musicSize.setText(formatSize);
        } else {
            musicLayout.setVisibility(View.GONE);
        }
    }

    private void updateOtherView() {
        if (otherFiles.size() > 0) {
            fileLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String findStr = context.getString(R.string.find_text);
            // Other files use the same count format as videos, followed by the other_file word.
            String fileCountStr = context.getString(R.string.num_unit, otherFiles.size());
            builder.append(findStr).append(fileCountStr);
            builder.setSpan(new ForegroundColorSpan(Color.RED), findStr.length(), builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(context.getString(R.string.other_file));
            fileTitle.setText(builder);
            fileDesc.setText(context.getString(R.string.big_other_desc));
            String formatSize = DbFileUtils.formatSize(otherTotalSize);
            fileSize.setText(formatSize);
        } else {
            fileLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Default title, kept when the tapped view is none of the three rows.
        String title = context.getString(R.string.big_big_file_title);
        Intent i = new Intent(context, DeepItemListActivity.class);

        if (id == R.id.video_layout) {
            title = context.getString(R.string.video);
            // Each branch sets the title and hands over the group list so the opened activity
            // shows only that group.
            ScanResultHolder.getInstance().setFileInfos(videoFiles);
        } else if (id == R.id.music_layout) {
            title = context.getString(R.string.audio_2);
            ScanResultHolder.getInstance().setFileInfos(musicFiles);
        } else if (id == R.id.file_layout) {
            title = context.getString(R.string.other_file);
            ScanResultHolder.getInstance().setFileInfos(otherFiles);
        }
        // The opened activity receives the title under the "title" key.
        i.putExtra("title", title);
        // If no activity handles the intent the exception is only printed, so a tap never crashes
        // the host screen.
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

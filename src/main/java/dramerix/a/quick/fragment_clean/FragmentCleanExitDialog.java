package dramerix.a.quick.fragment_clean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Asks whether to leave the fragment clean page while fragments are left. The left button
 * leaves, the right one goes on cleaning.
 */
public class FragmentCleanExitDialog extends DialogFragment {

    public interface ButtonClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private String highlightText = "";
    private ButtonClickListener listener;

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_clean_exit, container, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(getString(R.string.junk_fragment_exit_content, highlightText));
        view.findViewById(R.id.tv_left).setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            }
        });
        view.findViewById(R.id.tv_right).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
        return view;
    }
}

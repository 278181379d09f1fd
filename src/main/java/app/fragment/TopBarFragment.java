/*
 * A top bar fragment configured entirely by its arguments Bundle, which onCreate reads for a title
 * resource id, a title string and a background resource. onCreateView inflates the bar, applies
 * the background only when it is non-zero, wires the back icon to the activity's onBackPressed,
 * and shows the title. A non-blank string wins over the resource id, and an id of 0 leaves the
 * title empty.
 */
package app.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.pedometer.app.R;

public class TopBarFragment extends Fragment {

    private int titleResId;
    private String titleText;
    private int backgroundRes;
    private View.OnClickListener backClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation, or the reads below throw NullPointerException;
        // keys that are absent read as 0 or null.
        Bundle bundle = getArguments();
        titleResId = bundle.getInt("key_name");
        titleText = bundle.getString("key_name_string");
        backgroundRes = bundle.getInt("key_background");
        // Built once here, so every back icon this fragment inflates shares the same handler.
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topbarView = View.inflate(getActivity(), R.layout.clean_fragment_topbar,
                null);
        applyBackground(topbarView);
        bindBackButton(topbarView);
        applyTitle(topbarView);
        return topbarView;
    }

    private void applyBackground(View topbarView) {
        // A value of 0 keeps the layout's own background.
        if (backgroundRes != 0) {
            topbarView.setBackgroundResource(backgroundRes);
        }
    }

    private void applyTitle(View topbarView) {
        TextView tv_name = (TextView) topbarView.findViewById(R.id.topbar_name);
        // Trimming means a title of only spaces falls through to the resource id.
        if (titleText != null && titleText.trim().length() > 0) {
            tv_name.setText(titleText);
        } else if (titleResId == 0) {
            tv_name.setText("");
        } else {
            tv_name.setText(titleResId);
        }
    }

    private void bindBackButton(View topbarView) {
        ImageView backButton = (ImageView) topbarView.findViewById(R.id.topbar_image);
        backButton.setImageResource(R.drawable.home_back_selector);
        backButton.setOnClickListener(backClickListener);
    }

}

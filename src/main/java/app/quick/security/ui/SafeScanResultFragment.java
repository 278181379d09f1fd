/*
 * Shows the scan result screen: a danger count header, a list of the pending, privacy and threat
 * findings from the activity-scoped SafeDataViewModel, and a resolve button. The list and header
 * are rebuilt on every onResume from the view model. Ignoring a row in SafeResultAdapter calls
 * back into notSuggestSolution, which resolves that package in the view model and refreshes the
 * header. Pressing resolve replaces this fragment with SafeProcessingFragment, and onStop resets
 * the view model.
 */
package app.quick.security.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.cleaner.res.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quick.base.ui.BaseResultFragment;
import app.quick.security.CollectionUtils2;
import app.quick.security.scan.SafeDataViewModel;
import app.utils.FragmentHelper;
import app.core.quick.security.database.SafeInfo;

import java.util.ArrayList;
import java.util.List;

public class SafeScanResultFragment extends BaseResultFragment implements NotSuggestListener {

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so a recreated view keeps the same layout instance and its
        // bound widgets.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.frag_safe_scan_result, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        final FragmentActivity fragmentActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter on every resume, so the list reflects the view model's current
        // state after returning from another screen.
        requestAdPage();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the shared scan data when the screen stops, so any rebuild after this shows
        // whatever reset leaves behind.
        ViewModelProviders.of(getActivity()).get(SafeDataViewModel.class).reset();
    }

    private void showDangerCount(SafeDataViewModel dataViewModel) {
        // Example: 2 pending, 1 privacy and 3 threat items give 6, which is formatted into the
        // danger count string.
        int dangerCount = (dataViewModel.getPendingCount() + dataViewModel.getPrivacyCount() + dataViewModel.getThreatCount());
        TextView textView = rootView.findViewById(R.id.safe_result_danger_count);
        textView.setText(rootView.getContext().getString(R.string.safe_result_danger_count, dangerCount));
    }

    private void requestAdPage() {
        final SafeDataViewModel dataViewModel = ViewModelProviders.of(getActivity()).get(SafeDataViewModel.class);

        showDangerCount(dataViewModel);
        // A fresh list is built, so rows removed by the adapter do not shrink the view model's own
        // category lists.
        final List<SafeInfo> items = new ArrayList<>();
        List<SafeInfo> pendingItems = dataViewModel.getPendingItems();
        if (pendingItems != null) {
            items.addAll(pendingItems);
        }
        List<SafeInfo> privacyItems = dataViewModel.getPrivacyItems();
        if (privacyItems != null) {
            items.addAll(privacyItems);
        }
        List<SafeInfo> threatItems = dataViewModel.getThreatItems();
        if (threatItems != null) {
            items.addAll(threatItems);
        }

        final SafeResultAdapter safeResultAdapter = new SafeResultAdapter(items, this);
        RecyclerView recyclerView = rootView.findViewById(R.id.safe_result_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(safeResultAdapter);

        // Hands the same extraBean to the processing step, which acts on the same view model data.
        rootView.findViewById(R.id.resolve_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHelper.getInstance().replaceFragmentInContainer(getActivity(),
                        SafeProcessingFragment.newInstance(extraBean));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 10001 with result data; a missing or empty
        // "ignoreRemoveList" leaves the screen as is.
        if (requestCode == 10001 && data != null) {
            ArrayList<String> ignoreRemoveList = data.getStringArrayListExtra("ignoreRemoveList");
            if (CollectionUtils2.isNotEmpty(ignoreRemoveList)) {
                // Resolves the returned entries in the view model, then rebuilds the header and
                // list from the updated data.
                ViewModelProviders.of(getActivity()).get(SafeDataViewModel.class).resolveItems(ignoreRemoveList);
                requestAdPage();
            }
        }
    }

    @Override
    public void notSuggestSolution(SafeInfo safeInfo) {
        // The adapter has already dropped the row, so only the view model and the count header
        // need updating here.
        SafeDataViewModel dataViewModel = ViewModelProviders.of(getActivity()).get(SafeDataViewModel.class);
        dataViewModel.resolveItem(safeInfo.packageName);
        showDangerCount(dataViewModel);
    }
}

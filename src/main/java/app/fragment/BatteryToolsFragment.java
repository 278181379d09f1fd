package app.fragment;

/**
 * Tools tab of its flavour: the tool list of ToolsListFragment, each entry opening its page
 * through a deep link.
 */
public class BatteryToolsFragment extends ToolsListFragment {
}

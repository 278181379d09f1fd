package app.fragment;

/**
 * "My" tab of its flavour: the same help, about, agreement, privacy and settings entries as
 * BsgjxMyFragment.
 */
public class DailyMyFragment extends BsgjxMyFragment {
}

/*
 * Declares a dialog screen that takes all of its behaviour from BaseResultFragment.
 */
package dramerix.a.quick.fragment_clean;

import app.quick.base.ui.BaseResultFragment;

public class CleanDialog extends BaseResultFragment {
}

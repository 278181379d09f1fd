/*
 * Base frame layout for the top panel. Each view getter returns null and each animation or guide
 * method does nothing, so a subclass overrides only the parts its layout provides. Callers that
 * use this type must handle null from any getter that a subclass does not override.
 */
package dramerix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.MindClearFragment;

import com.obrinex.fraud.view.base.BaseFrameLayout;
import com.obrinex.fraud.widget.AnimButton;

import org.libpag.PAGView;

public abstract class CleanTopView extends BaseFrameLayout {

  public CleanTopView(Context context) {
    super(context);
  }

  public CleanTopView(Context context, boolean attachToRoot) {
    super(context, attachToRoot);
  }

  public CleanTopView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CleanTopView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * This is the default for layouts without this view; CleanTopSsql overrides it to return its
   * bound TextView.
   */
  public TextView getStatus_t(){
    return null;
  }

  public TextView getScore_t(){
    return null;
  }

  public TextView getScore_unit_t(){
    return null;
  }

  public View getIv_top_bg(){
    return null;
  }

  public View getTop_click_layout(){
    return null;
  }

  public ImageView getIv_status_cleaned(){
    return null;
  }

  public TextView getTv_deep_clear_tips(){
    return null;
  }

  public AnimButton getTo_clear(){
    return null;
  }

  /**
   * These are no-op defaults, so calling them on a subclass that does not override them has no
   * effect.
   */
  public void startAnim1(){

  }

  public void startAnim2(){

  }

  public void resumeAnim2() {

  }

  public void stopAnim2() {

  }

  public void setAnimView1Visibility(int visibility) {

  }

  public void setAnimView2Visibility(int visibility) {

  }

  public void showGuide(MindClearFragment fragment) {

  }

  public void hideGuide(MindClearFragment fragment) {

  }

  /**
   * This returns null for any subclass that does not override it, and CleanTopSsql is one of
   * those.
   */
  public PAGView getPAGHand() {
    return null;
  }
}

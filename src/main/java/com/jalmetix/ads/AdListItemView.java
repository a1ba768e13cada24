/*
 * Builds one ad list row from a layout looked up by name, finds its child views through
 * AppShopHelper using names held in AppConfig, and shows or hides them according to a status code.
 * bindItem has to run before any getter: the fields start null and are reassigned on each call, so
 * the getters always return views of the row built by the latest bindItem. Each recognised status
 * selects one fixed combination of progress bar, buttons, size, rating and score.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

/**
 * 广告列表项
 */
public class AdListItemView {
    private ImageView appIcon;
    private TextView appName;
    private TextView slogan;
    private TextView appSize;
    private RatingBar ratingBar;
    private JZADProgressBar downloadBar;
    private JZADProgressBar updateBar;
    private JZADButton setupButton;
    private JZADButton deleteButton;
    private JZADButton openButton;
    private JZADButton uninstallButton;
    private JZADButton cancelButton;
    private JZADButton downButton;
    private LinearLayout buttonLayout;
    private TextView score;
    /**
     * One helper per instance does the layout inflation, the name-based view lookups and the
     * dp-to-pixel conversion used below.
     */
    private AppShopHelper viewFinder = new AppShopHelper();
    private Context context;

    public AdListItemView(Context context){
        this.context = context;
    }

    /**
     * 装载列表项布局，并按状态码显示对应的控件
     */
    public LinearLayout bindItem(String statusCode) {
        // Each lookup casts to a fixed type, so the layout named by LIST_ITEM_LAYOUT_NAME has to
        // contain every named view with that type, or the cast or the call that follows it fails.
        LinearLayout view = (LinearLayout) viewFinder.inflateLayout(context, AppConfig.getInstance().LIST_ITEM_LAYOUT_NAME);
        appIcon = (ImageView) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_ICON_NAME, view);
        appName = (TextView) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_APP_NAME_NAME, view);
        slogan = (TextView) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_SLOGAN_NAME, view);
        appSize = (TextView) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_APP_SIZE_NAME, view);
        ratingBar = (RatingBar) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_STAR_NAME, view);
        downloadBar = (JZADProgressBar) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_PROGRESS_BAR_NAME, view);
        // The two bars are set up differently: downloadBar shows only its text label, while
        // updateBar hides the label and shows the percentage and percent size; neither shows an
        // image.
        downloadBar.setFocusable(false);
        downloadBar.setShowlabel(true);
        downloadBar.setShowPercent(false);
        downloadBar.setShowPercentSize(false);
        downloadBar.setShowImg(false);
        downloadBar.setText_label(AppConfig.getInstance().LIST_ITEM_DOWN_TEXT);
        updateBar = (JZADProgressBar) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_PROGRESS_BAR_NAME2, view);
        updateBar.setFocusable(false);
        updateBar.setShowlabel(false);
        updateBar.setShowPercent(true);
        updateBar.setShowPercentSize(true);
        updateBar.setShowImg(false);
        updateBar.setText_label(AppConfig.getInstance().LIST_ITEM_DOWN_TEXT);
        setupButton = (JZADButton) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_BUTTON_SETUP_NAME,view);
        // Buttons and bars are made non-focusable so they do not take focus away from the row that
        // contains them.
        setupButton.setFocusable(false);
        deleteButton = (JZADButton) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_BUTTON_DEL_NAME,view);
        deleteButton.setFocusable(false);
        openButton = (JZADButton) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_BUTTON_OPEN_NAME,view);
        openButton.setFocusable(false);
        uninstallButton = (JZADButton) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_BUTTON_XIEZAI_NAME,view);
        uninstallButton.setFocusable(false);
        cancelButton = (JZADButton) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_BUTTON_CANCEL_NAME,view);
        cancelButton.setFocusable(false);
        downButton = (JZADButton) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_BUTTON_DOWN_NAME, view);
        downButton.setFocusable(false);
        // The button container is the only view found by a literal name rather than an AppConfig
        // entry, so renaming it in the layout needs this string changed too.
        buttonLayout = (LinearLayout) viewFinder.findViewByName(context, "jzad_30_ButtonLayout", view);
        score = (TextView) viewFinder.findViewByName(context, AppConfig.getInstance().LIST_ITEM_SCORE_NAME, view);

        // Icon, name and slogan are shown for every status, including codes that match no branch
        // below.
        appIcon.setVisibility(View.VISIBLE);
        appName.setVisibility(View.VISIBLE);
        slogan.setVisibility(View.VISIBLE);

        // equals is called on statusCode, so a null code throws NullPointerException; branches are
        // tried in order and the first matching constant wins. STATUS_00 shows the percentage bar
        // with the cancel and down buttons.
        if(statusCode.equals(AppConfig.getInstance().STATUS_00)){
            appSize.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            downloadBar.setVisibility(View.GONE);
            updateBar.setVisibility(View.VISIBLE);
            setupButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            uninstallButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            downButton.setVisibility(View.VISIBLE);
            buttonLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
            // RelativeLayout params replace whatever buttonLayout had, making it fill its parent
            // with a 10-pixel top margin; setMargins takes pixels, not dp, so the gap looks
            // smaller on denser screens.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
            params.setMargins(0,10,0,0);
            buttonLayout.setLayoutParams(params);
            score.setVisibility(View.GONE);
        }else if(statusCode.equals(AppConfig.getInstance().STATUS_10)){
            appSize.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            downloadBar.setVisibility(View.GONE);
            updateBar.setVisibility(View.GONE);
            setupButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.GONE);
            uninstallButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
            buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            score.setVisibility(View.GONE);
        }else if(statusCode.equals(AppConfig.getInstance().STATUS_11)){
            appSize.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            downloadBar.setVisibility(View.GONE);
            updateBar.setVisibility(View.GONE);
            setupButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
            uninstallButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
            buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            score.setVisibility(View.GONE);
        }else if(statusCode.equals(AppConfig.getInstance().STATUS_29)||statusCode.equals(AppConfig.getInstance().STATUS_22)||statusCode.equals(AppConfig.getInstance().STATUS_24)){
            appSize.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);
            downloadBar.setVisibility(View.VISIBLE);
            updateBar.setVisibility(View.GONE);
            setupButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            uninstallButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
            buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            score.setVisibility(View.VISIBLE);
            // One params object is shared by appName and slogan, so both get the same right margin
            // of 110 dp converted to pixels by dipToPx; a later change to this object affects both
            // views.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0, viewFinder.dipToPx(context,110f),0);
            appName.setLayoutParams(params);
            slogan.setLayoutParams(params);
        }else if(statusCode.equals(AppConfig.getInstance().STATUS_27)){
            appSize.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);
            downloadBar.setVisibility(View.VISIBLE);
            updateBar.setVisibility(View.GONE);
            setupButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            uninstallButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            downButton.setVisibility(View.GONE);
            buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            score.setVisibility(View.GONE);
        }
        // With an unmatched status the row is still returned, with only icon, name and slogan
        // forced visible and everything else as the layout declares it.
        return view;
    }

    public TextView getScore(){
        return score;
    }

    public ImageView getAppIcon() {
        return appIcon;
    }

    public TextView getAppName() {
        return appName;
    }

    public TextView getSlogan() {
        return slogan;
    }

    public JZADProgressBar getDownloadBar() {
        return downloadBar;
    }

    public TextView getAppSize() {
        return appSize;
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    public JZADButton getDownButton() {
        return downButton;
    }

    public JZADButton getCancelButton() {
        return cancelButton;
    }

    public JZADProgressBar getUpdateBar() {
        return updateBar;
    }

    public JZADButton getSetupButton() {
        return setupButton;
    }

    public JZADButton getDeleteButton() {
        return deleteButton;
    }

    public JZADButton getOpenButton() {
        return openButton;
    }

    public JZADButton getUninstallButton() {
        return uninstallButton;
    }
}

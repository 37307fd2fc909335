/*
 * Shared base for the app's fragment activities. It registers each created activity with
 * AppManager, checks for a stored session, opens LoginActivity when there is none, and lazily
 * builds one focus border per activity for hosted fragments to fetch through FocusBorderHost. A
 * subclass such as ExpertActivity calls isSessionEmpty before its requests, which also fills
 * sessionId. It then uses loginRedirected to tell a first missing session apart from a return from
 * the login screen.
 */
package cc.garneren.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.ui.fragment.FavoriteFolderFragment;
import cc.garneren.tv.utils.SharedPreferencesUtils;
import cc.garneren.tv.widget.focus.FocusBorder;

/**
 * Activity基类，处理不同的 Fragment 切换不同焦点边框的情形。
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements FavoriteFolderFragment.FocusBorderHost {

    /**
     * Built on the first request and reused after that, so every caller in one activity shares the
     * same border.
     */
    protected FocusBorder focusBorder;

    protected String sessionId;
    /**
     * Reset in each onCreate and set by redirectToLogin, so a subclass can finish instead of
     * opening the login screen again when it resumes still without a session.
     */
    protected boolean loginRedirected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        loginRedirected = false;
    }

    protected boolean isSessionEmpty(){
        // Side effect: caches the stored session id in sessionId, which subclasses then pass to
        // their requests.
        sessionId = SharedPreferencesUtils.getSessionid();
        if (sessionId.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    protected void redirectToLogin(){
        loginRedirected = true;
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
    }

    protected abstract Activity getActivity();


    /**
     * The activity argument is only used on the first call; later calls return the existing border
     * whatever activity is passed. Sizes are in dip: 2 for the border line and 5 for the shadow.
     */
    protected FocusBorder getFocusBorder(Activity activity) {
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder()
                    .asColor()
                    .borderColor(getResources().getColor(R.color.item_border_color))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                    .shadowColor(getResources().getColor(R.color.green_bright))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5f)
                    .build(activity);
        }
        return focusBorder;
    }

    @Override
    public FocusBorder getFocusBorder() {
        // Fragments reach the shared border through this interface method, which supplies the
        // subclass's own activity.
        return getFocusBorder(getActivity());
    }


}

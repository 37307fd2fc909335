/*
 * Hosts the favorites fragment and gives it a single shared focus border. onCreate registers the
 * activity, sets the layout and builds the border. It then places a new FavoriteFragment into
 * content_fragment, and that fragment gets the border through getFocusManager.
 */
package cc.garneren.tv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.ui.fragment.BaseFragment;
import cc.garneren.tv.ui.fragment.FavoriteFragment;
import cc.garneren.tv.widget.focus.FocusBorder;

/**
 * Implements FocusHost so fragments can draw their focus highlight with the activity's border
 * instead of building their own.
 */
public class FavoriteActivity extends FragmentActivity implements BaseFragment.FocusHost {

    private FocusBorder focusBorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().addActivity(this);

        setContentView(R.layout.activity_favorite);


        // On a fresh instance the field is always null here, so the border is built on every
        // create.
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder()
                    .asColor()
                    .borderColor(getResources().getColor(R.color.item_border_color))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                    .shadowColor(getResources().getColor(R.color.green_bright))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5f)
                    .build(this);


        }

        // Puts a new favorites fragment into content_fragment on every create. It replaces one the
        // system restored, which was attached before the border above existed.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, FavoriteFragment.newInstance())
                .commit();
    }

    /**
     * Returns null until onCreate has built the border.
     */
    @Override
    public FocusBorder getFocusManager() {
        return focusBorder;
    }
}

/*
 * Registers itself with AppManager and shows the activity_details layout; it adds no behaviour of
 * its own.
 */
package cc.garneren.tv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;

/**
 * Detail activity
 */
public class DetailActivity extends FragmentActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);

        setContentView(R.layout.activity_details);
    }
}

/*
 * Shows the res_people layout in a fragment-capable activity and binds it, with no data loading or
 * listeners of its own.
 */
package cc.garneren.tv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import cc.garneren.tv.R;

public class ResPeopleActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_people);
        ButterKnife.bind(this);
    }
}

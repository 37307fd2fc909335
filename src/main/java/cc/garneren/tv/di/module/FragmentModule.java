/*
 * Supplies a fragment's host Activity as both Context and Activity; both methods return
 * fragment.getActivity(), which is null while the fragment is not attached.
 */
package cc.garneren.tv.di.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class FragmentModule {

    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    public Context provideContext(){
        return fragment.getActivity();
    }

    public Activity provideActivity(){return fragment.getActivity();}
}

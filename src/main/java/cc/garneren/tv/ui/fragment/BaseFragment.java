/*
 * Gives each screen fragment a shared shell with loading, error and content panels, a
 * dependency-injection component and the host's focus border. Calls run in the order onAttach,
 * onCreate, onCreateView. onAttach picks up the FocusBorder, and onCreate builds the component
 * before calling the subclass initData. onCreateView inflates the shell once, puts the subclass
 * layout in its content panel, binds views and calls initView. Later onCreateView calls only
 * rebind the kept tree, onDestroyView unbinds it, and the reset view calls the subclass refresh.
 */
package cc.garneren.tv.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.di.component.FragmentComponent;
import cc.garneren.tv.di.component.FragmentComponentImpl;
import cc.garneren.tv.di.module.FragmentModule;
import cc.garneren.tv.mvp.base.ViewAttacher;
import cc.garneren.tv.widget.focus.FocusBorder;

import com.zhy.autolayout.AutoFrameLayout;

/**
 * @function fragment基类
 */

public abstract class BaseFragment<T extends ViewAttacher> extends Fragment {

    /**
     * Filled by subclasses; VideoFragment sets it in initData. BaseFragment itself does not read
     * it.
     */
    protected T presenter;

    /**
     * Kept across view recreation. onCreateView inflates only while this is null, and after that
     * it binds and returns the same tree.
     */
    protected View rootView;

    /**
     * These five are looked up once, on first inflation, and stay tied to the kept rootView; the
     * show methods use them, so they can be called only after onCreateView.
     */
    private AutoFrameLayout contentView;
    private AutoFrameLayout commonView;
    private RelativeLayout loadView;
    private RelativeLayout errorView;
    private LinearLayout resetView;

    protected FragmentComponent component;
    /**
     * Replaced on every onCreateView and released in onDestroyView, so each bind is paired with
     * one unbind.
     */
    private Unbinder unbinder;

    /**
     * Stays null unless the host activity implements FocusHost; while it is null, applyFocusScale
     * does nothing.
     */
    protected FocusBorder focusManager;

    public interface FocusHost {
        FocusBorder getFocusManager();
    }

    /**
     * The same scale goes to both axes; VideoFragment passes 1.1f with a radius of 0.0f for a
     * selected item.
     */
    protected void applyFocusScale(View target, float scale, float roundRadius) {
        if (focusManager != null) {
            focusManager.onFocus(target, FocusBorder.FocusScale.create(scale, scale, roundRadius));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof FocusHost) {
            focusManager = ((FocusHost) getActivity()).getFocusManager();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initComponent must come first because subclasses inject through component inside
        // initData.
        initComponent();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false);
            contentView = (AutoFrameLayout) rootView.findViewById(R.id.view_content);
            commonView = (AutoFrameLayout) rootView.findViewById(R.id.view_common);
            loadView = (RelativeLayout) rootView.findViewById(R.id.view_load);
            errorView = (RelativeLayout) rootView.findViewById(R.id.view_error);
            resetView = (LinearLayout) rootView.findViewById(R.id.rl_reset);
            // 此处传入false不添加到父View里面
            View child = inflater.inflate(getLayoutId(), container, false);
            // The subclass layout sits inside the content panel, so the show methods hide or show
            // it as one unit.
            contentView.addView(child);
            // Binding runs after the child is added so ButterKnife finds the subclass views under
            // rootView.
            unbinder = ButterKnife.bind(this, rootView);
            initView(rootView);
            // Runs only on first inflation; the listeners stay on the kept resetView when the view
            // is recreated.
            initResetListeners();
        } else {
            // onDestroyView unbound the kept tree, so it is bound again before it is shown.
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * resetView swaps its background as focus changes and calls the subclass refresh when clicked,
     * to load again.
     */
    private void initResetListeners() {
        resetView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    resetView.setBackgroundResource(R.drawable.video_focused_view);
                } else {
                    resetView.setBackgroundResource(R.drawable.video_not_focused_padding);
                }
            }
        });
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * Each show method sets all four panels, so the result does not depend on which one was shown
     * before.
     */
    protected void showLoading() {
        commonView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

    protected void showError() {
        commonView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    protected void showContent() {
        commonView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    private void initComponent() {
        // Joins the application component from the App singleton with a FragmentModule bound to
        // this fragment.
        component = FragmentComponentImpl.builder()
                .applicationComponent(App.getInstance().getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build();
    }

    public abstract String getFragmentName();

    /**
     * Called once, with the shell root, after binding.
     */
    protected abstract void initView(View view);

    protected abstract int getLayoutId();

    /**
     * Called from onCreate after component exists and before any view is created.
     */
    protected abstract void initData();

    /**
     * Invoked when the reset view is clicked.
     */
    public abstract void refresh();

}

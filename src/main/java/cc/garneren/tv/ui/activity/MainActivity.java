/*
 * Runs the launcher's main screen: a left menu of six titles whose positions map one-to-one onto
 * six content fragments, plus a launcher-info request whose result is cached and whose image is
 * preloaded. onCreate builds the shared focus border, then the fragments, then the menu, because
 * the menu's listeners use the handler and fragment list created before them. Selecting a menu
 * item moves the focus border and, after a 200 ms delay, shows the matching fragment by hiding the
 * others; clicking an item switches at once. Back presses are consumed and routed through a
 * handler that finishes only on a second press within two seconds.
 */
package cc.garneren.tv.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.app.App;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.LauncherInfo;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.ui.adapter2.BaseRecyclerAdapter;
import cc.garneren.tv.ui.fragment.BaseFragment;
import cc.garneren.tv.ui.fragment.DramasFragment;
import cc.garneren.tv.ui.fragment.HomeFragment;
import cc.garneren.tv.ui.fragment.LiveFragment;
import cc.garneren.tv.ui.fragment.MovieFragment;
import cc.garneren.tv.ui.fragment.SettingFragment;
import cc.garneren.tv.ui.fragment.VideoFragment;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.focus.FocusBorder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dangbei.euthenia.manager.DangbeiAdManager;
import com.dangbei.euthenia.ui.IAdContainer;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives the launcher-info request result and, as FocusHost, hands its one focus border to
 * the hosted fragments.
 */
public class MainActivity extends FragmentActivity implements ResultCallback<ApiResultBean<JSONObject>>, BaseFragment.FocusHost {

    @BindView(R.id.menu_recycler_view)
    TvRecyclerView mMenuRecyclerView;

    private HomeFragment homeFragment;
    private VideoFragment videoFragment;
    private MovieFragment movieFragment;
    private LiveFragment liveFragment;
    private SettingFragment settingFragment;
    private DramasFragment dramasFragment;
    /**
     * Index i holds the fragment for menu item i, so initFragments and initMenu must add entries
     * in the same order: home, video, movie, dramas, live, then settings for the about title.
     */
    private List<BaseFragment> fragments;
    private BaseFragment currentFragment;
    private FragmentManager fragmentManager;

    private MenuAdapter menuAdapter;
    private JSONArray menuItems;
    private FocusBorder focusBorder;
    private Handler handler;
    /**
     * Latest position reported by onItemSelected; -1 until the menu first reports a selection.
     */
    private int selectedMenu = -1;
    /**
     * Reads selectedMenu when it fires, not when it was posted, so several runs queued during fast
     * scrolling all switch to the last selected item; after the first, switchFragment finds that
     * fragment current and does nothing.
     */
    private Runnable selectMenuRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing())
                switchFragment(selectedMenu);
        }
    };

    private long lastBackTime;
    // 2 秒内再次按返回键则退出
    private Handler backHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                long nowBackAtTime = System.currentTimeMillis();
                // Example: with lastBackTime at 0, a press at 10000 gives -10000, not above -2000,
                // so the toast shows and lastBackTime becomes 10000; a later press at 11500 gives
                // -1500 and finishes the activity.
                if (lastBackTime - nowBackAtTime > -2000) {
                    finish();
                } else {
                    ToastUtils.showShort("再按返回退出");
                    lastBackTime = nowBackAtTime;
                }
            }
        }
    };

    @Override
    public void onSuccess(ApiResultBean<JSONObject> resultData) {
        handleLauncherInfo(resultData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        if (focusBorder == null) {
            this.focusBorder = new FocusBorder.FocusBorderBuilder()
                    .asColor()
                    .borderColor(getResources().getColor(R.color.item_border_color))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                    .shadowColor(getResources().getColor(R.color.green_bright))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5f)
                    .build(this);
        }
        this.initFragments();
        this.initMenu();
        // The result comes back through this activity's onSuccess or onError.
        AppInfoBizImpl.getInstance().getLauncher(this);
        String appid = App.getAppInfo().getAppid();
        // Stores null under this app's details key, clearing whatever is cached there.
        CacheManage.cacheObj("key_details_item_info" + appid, null);
        IAdContainer adContainer= DangbeiAdManager.getInstance().createScreenSaverAdContainer(this);
        adContainer.open();
    }

    private void initFragments() {
        this.fragmentManager = getSupportFragmentManager();
        this.homeFragment = new HomeFragment();
        this.videoFragment = new VideoFragment();
        this.movieFragment = new MovieFragment();
        this.liveFragment = new LiveFragment();
        this.dramasFragment = new DramasFragment();
        this.settingFragment = new SettingFragment();
        this.fragments = new ArrayList<>();
        this.fragments.add(homeFragment);
        this.fragments.add(videoFragment);
        this.fragments.add(movieFragment);
        this.fragments.add(dramasFragment);
        this.fragments.add(liveFragment);
        this.fragments.add(settingFragment);

        // A fragment already in the container, such as one the FragmentManager restored, is
        // removed so that only the home fragment sits there.
        Fragment curFragment = this.fragmentManager.findFragmentById(R.id.content_fragment);
        if(curFragment != null){
            this.fragmentManager.beginTransaction().remove(curFragment).commit();
        }
        this.currentFragment = homeFragment;
        this.fragmentManager.beginTransaction().add(R.id.content_fragment, this.currentFragment, this.currentFragment.getFragmentName()).commit();
        // Created here, before initMenu installs listeners that post to it.
        this.handler = new Handler();
    }

    private void initMenu() {
        this.menuItems = new JSONArray();
        this.menuItems.add(getString(R.string.txt_menu_home));
        this.menuItems.add(getString(R.string.txt_menu_video));
        this.menuItems.add(getString(R.string.txt_menu_movie));
        this.menuItems.add(getString(R.string.txt_menu_dramas));
        this.menuItems.add(getString(R.string.txt_menu_live));
        this.menuItems.add(getString(R.string.txt_menu_about));

        this.menuAdapter = new MenuAdapter(this, this.menuItems);
        this.mMenuRecyclerView.setSpacingWithMargins(40, 0);
        this.mMenuRecyclerView.setAdapter(menuAdapter);
        this.mMenuRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.1f, 1.1f, 0));
                selectedMenu = position;
                // Each selection posts another delayed run without cancelling earlier ones.
                handler.postDelayed(selectMenuRunnable, 200);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (!isFinishing())
                    switchFragment(position);
            }
        });
        this.mMenuRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {
                // Only on key down, with the first item selected and right pressed at the list
                // border, is the focus border hidden; returning false lets the event carry on.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (selectedMenu == 0 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        focusBorder.setVisible(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Hides every fragment, then shows the target, adding it to the container first if it was
     * never added, so fragments keep their state between switches. menuIndex must be 0 to 5 or get
     * throws, and nothing happens when the target is already current.
     */
    public void switchFragment(int menuIndex) {
        BaseFragment toFragment = this.fragments.get(menuIndex);
        if (this.currentFragment != toFragment) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            for(int i = 0; i < this.fragments.size(); i++){
                transaction.hide(this.fragments.get(i));
            }
            if (toFragment.isAdded())
                transaction.show(toFragment).commit();
            else {
                transaction.add(R.id.content_fragment, toFragment, toFragment.getFragmentName()).show(toFragment).commit();
            }
            this.currentFragment = toFragment;
        }
    }

    /**
     * Overwrites four fields of the cached LauncherInfo, creating one if none is cached, and
     * stores it back; an empty response clears the cache entry instead.
     */
    public void handleLauncherInfo(ApiResultBean<JSONObject> resultData) {
        LauncherInfo launcherInfo = (LauncherInfo) CacheManage.getObj("key_launcher_info");
        JSONObject data = resultData.getData();
        LogUtils.i("launcherInfo", data);
        if (!data.isEmpty()) {
            if (launcherInfo == null) {
                launcherInfo = new LauncherInfo();
            }
            launcherInfo.setLauncherid(data.getString("launcherid"));
            launcherInfo.setTitle(data.getString("title"));
            launcherInfo.setImgurl(data.getString("imgurl"));
            launcherInfo.setYmdhms(data.getString("ymdhms"));
            CacheManage.cacheObj("key_launcher_info", launcherInfo);
        } else {
            CacheManage.cacheObj("key_launcher_info", null);
        }
        // Preload fetches the image into Glide's caches with no target view; it runs whenever
        // launcherInfo is non-null, including the object read from cache before an empty response
        // cleared the entry.
        if (launcherInfo != null) {
            Glide.with(MainActivity.this).load("http://img.media.example/" + launcherInfo.getImgurl()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
        }
    }

    @Override
    public void onError(int errcode, String errorMsg) {
        // Any request failure clears the cached launcher info.
        CacheManage.cacheObj("key_launcher_info", null);
    }

    @Override
    public FocusBorder getFocusManager() {
        return this.focusBorder;
    }

    /**
     * Menu adapter over the JSONArray of title strings built in initMenu; the array's size is the
     * item count.
     */
    class MenuAdapter extends BaseRecyclerAdapter {

        public MenuAdapter(Context context, JSONArray data) {
            super(context, data);
        }

        @Override
        protected int getDataSize() {
            return this.data.size();
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView) {
            return new MenuViewHolder(itemView);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.item_menu;
        }

        @Override
        protected void onItemClick(View v, int position) {

        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, int position) {
            // Guards the cast; only a MenuViewHolder gets the title string at this position.
            if (holder instanceof MenuViewHolder) {
                final MenuViewHolder viewHolder = (MenuViewHolder) holder;
                String title = this.data.getString(position);
                viewHolder.titleView.setText(title);
            }
        }

        @Override
        protected void onItemLongClick(View v, int position) {

        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                // AutoUtils adjusts the inflated item's sizes before the title view is looked up.
                AutoUtils.autoSize(itemView);
                this.titleView = (TextView) itemView.findViewById(R.id.tv_text);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag;
        // Back key-down is always consumed and posted to backHandler, so the default back handling
        // never runs; back key-up and every other key go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Message message = new Message();
            message.what = 10001;
            this.backHandler.sendMessage(message);
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }
}

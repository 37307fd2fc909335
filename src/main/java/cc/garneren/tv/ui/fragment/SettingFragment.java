/*
 * Settings screen with two persisted choices, a decode mode and a player type, plus a text showing
 * the app and Android versions. initView reads each stored value through PlayerSettingUtils,
 * checks the matching radio button and then installs listeners. A checked change writes the new
 * value back and shows a toast, and focus changes recolor the button text. onHiddenChanged removes
 * the four focus listeners when the fragment is hidden and installs them again when it is shown.
 * The screen loads no data, so initData and refresh do nothing.
 */
package cc.garneren.tv.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cc.garneren.tv.R;
import cc.garneren.tv.utils.PlayerSettingUtils;
import cc.garneren.tv.utils.ToastUtils;

/**
 * @function 设置页面
 */

public class SettingFragment extends BaseFragment {

    /**
     * Simple class name, returned by getFragmentName.
     */
    public static final String TAG = SettingFragment.class.getSimpleName();
    /**
     * All eight bound fields are set by SettingFragment$$ViewBinder and reset to null on unbind,
     * which is why the focus listeners check them for null.
     */
    @BindView(R.id.rg_decode)
    RadioGroup radioGroup;
    @BindView(R.id.rb_ijk_h)
    RadioButton rbIjkH;
    @BindView(R.id.rb_ijk_s)
    RadioButton rbIjkS;
    @BindView(R.id.rg_player)
    RadioGroup rgPlayer;
    @BindView(R.id.rb_ijk)
    RadioButton rbIjk;
    @BindView(R.id.rb_media)
    RadioButton rbMedia;
    @BindView(R.id.tv_decode_tips)
    TextView tvDecode;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    //解码设置：3 硬件解码 和 4 软件解码
    private int modelType;
    //播放器设置：0 默认播放器 和 1.兼容播放器
    private int playerType;

    @Override
    protected void initView(View view) {
        // They run here because the radio buttons are bound only after ButterKnife.bind.
        initDecodeSetting();
        initPlayerSetting();
        // If the package lookup fails, the version part of this text is whatever getVersionName
        // started with.
        tvVersion.setText("当前版本号：" + getVersionName() + "\n\n当前系统版本：Android " + Build.VERSION.RELEASE);
    }

    private void initPlayerSetting() {
        // Any stored value other than 0 checks rbMedia.
        playerType = PlayerSettingUtils.getType(0);
        if (playerType == 0) {
            rbIjk.setChecked(true);
        } else {
            rbMedia.setChecked(true);
        }
        // The listener is attached after setChecked, so showing the stored choice neither writes
        // it back nor shows a toast.
        rgPlayer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons are ignored, so nothing is written for them.
                if (checkedId == R.id.rb_ijk) {
                    // 播放器设置：0 默认播放器 和 1.兼容播放器
                    PlayerSettingUtils.setType(0);
                    ToastUtils.showShort("优先启用默认播放器");
                } else if (checkedId == R.id.rb_media) {
                    PlayerSettingUtils.setType(1);
                    ToastUtils.showShort("优先启用兼容播放器");
                }
            }
        });
        // The null check covers the case where the bindings were cleared while this listener is
        // still attached to the view.
        rbIjk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (rbIjk != null) {
                    if (hasFocus) {
                        rbIjk.setTextColor(getResources().getColor(R.color.selected_background));
                    } else {
                        rbIjk.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
        rbMedia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (rbMedia != null) {
                    if (hasFocus) {
                        rbMedia.setTextColor(getResources().getColor(R.color.selected_background));
                    } else {
                        rbMedia.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
    }

    private void initDecodeSetting() {
        // Any stored model other than 3 checks the software button rbIjkS.
        modelType = PlayerSettingUtils.getModel(3);
        if (modelType == 3) {
            rbIjkH.setChecked(true);
        } else {
            rbIjkS.setChecked(true);
        }
        // As in initPlayerSetting, this listener is set after the initial check, and it stays
        // attached when the fragment is hidden, unlike the focus listeners.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_ijk_h) {
                    PlayerSettingUtils.setModel(3);
                    ToastUtils.showShort("设置硬解成功");
                } else if (checkedId == R.id.rb_ijk_s) {
                    PlayerSettingUtils.setModel(4);
                    ToastUtils.showShort("设置软解成功");
                }
            }
        });
        // Focused buttons use the selected_background color and unfocused ones white; the same
        // pattern repeats for all four buttons here and in onHiddenChanged.
        rbIjkH.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (rbIjkH != null) {
                    if (hasFocus) {
                        rbIjkH.setTextColor(getResources().getColor(R.color.selected_background));
                    } else {
                        rbIjkH.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
        rbIjkS.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (rbIjkS != null) {
                    if (hasFocus) {
                        rbIjkS.setTextColor(getResources().getColor(R.color.selected_background));
                    } else {
                        rbIjkS.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // This layout is inflated into BaseFragment's content panel.
        return R.layout.fragment_setting;
    }

    /**
     * Nothing is injected here, so BaseFragment's presenter field stays null for this screen.
     */
    @Override
    protected void initData() {

    }

    /**
     * The reset view's click in BaseFragment lands here and has no effect.
     */
    @Override
    public void refresh() {

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * 获得当前版本名称
     *
     * @return 当前版本名称
     */
    private String getVersionName() {
        // Exceptions from the lookup are printed and swallowed, leaving the initial value in
        // place.
        String versionName = "";
        try {
            // getActivity() must be non-null here; initView calls this during onCreateView, while
            // the fragment is attached.
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);

            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding drops the four focus listeners; the null checks cover fields already cleared by
        // the view unbind.
        if (hidden) {
            if (rbIjkH != null) {
                rbIjkH.setOnFocusChangeListener(null);
            }
            if (rbIjkS != null) {
                rbIjkS.setOnFocusChangeListener(null);
            }
            if (rbIjk != null) {
                rbIjk.setOnFocusChangeListener(null);
            }
            if (rbMedia != null) {
                rbMedia.setOnFocusChangeListener(null);
            }
        } else {
            // Showing the fragment again installs the same listeners that initPlayerSetting and
            // initDecodeSetting set. This branch reads the fields without null checks, so it
            // expects the view to be bound.
            rbIjkH.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (rbIjkH != null) {
                        if (hasFocus) {
                            rbIjkH.setTextColor(getResources().getColor(R.color.selected_background));
                        } else {
                            rbIjkH.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
            });
            rbIjkS.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (rbIjkS != null) {
                        if (hasFocus) {
                            rbIjkS.setTextColor(getResources().getColor(R.color.selected_background));
                        } else {
                            rbIjkS.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
            });
            rbIjk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (rbIjk != null) {
                        if (hasFocus) {
                            rbIjk.setTextColor(getResources().getColor(R.color.selected_background));
                        } else {
                            rbIjk.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
            });
            rbMedia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (rbMedia != null) {
                        if (hasFocus) {
                            rbMedia.setTextColor(getResources().getColor(R.color.selected_background));
                        } else {
                            rbMedia.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
            });
        }

    }
}

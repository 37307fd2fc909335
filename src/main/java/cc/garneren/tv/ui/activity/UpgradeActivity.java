/*
 * Shows the pending upgrade that the Beta upgrade API reports and drives its download from two
 * buttons. onCreate registers the activity with AppManager, binds the views and fills the text
 * from Beta.getUpgradeInfo(). It then wires the buttons and a DownloadListener. The start click
 * and every download event pass the current DownloadTask to updateStartButton, which keeps the
 * start button's label in step with the task status. The listener stays registered until
 * onDestroy. The back key opens the home screen and finishes every activity AppManager tracks.
 */
package cc.garneren.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.utils.DateUtils;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

/**
 * version 版本号
 * size 安装包的大小
 * date  版本发布的时间
 * title  更新内容简述
 * feature 更新内容描写
 * button_cancel 取消的按钮，用来控制取消下载
 * button_start 开始下载按钮，用来控制下载过程
 */
public class UpgradeActivity extends Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_feature)
    TextView tvFeature;
    @BindView(R.id.tv_progress_bar_tips)
    TextView tvProgressBarTips;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_upgrade);
        ButterKnife.bind(this);
        
        // 按当前下载任务的状态设置按钮文字
        updateStartButton(Beta.getStrategyTask());
        tvTitle.setText(Beta.getUpgradeInfo().title);
        tvVersion.setText("版本号：" + Beta.getUpgradeInfo().versionName);
        // fileSize is divided by 1000 twice, giving millions of bytes before the "M" suffix; with
        // integer division 25,600,000 becomes 25.
        tvSize.setText("大小：" + Beta.getUpgradeInfo().fileSize / 1000 / 1000 + "M");
        tvDate.setText("更新时间：" + DateUtils.getStringDate(Beta.getUpgradeInfo().publishTime));
        tvFeature.setText("更新说明：" + Beta.getUpgradeInfo().newFeature);
        
        // 按钮事件控制
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载或安装逻辑
                DownloadTask task = Beta.startDownload();
                updateStartButton(task);
                if (task.getStatus() == DownloadTask.DOWNLOADING) {

                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Beta.cancelDownload();
                finish();
            }
        });

        //下载相关的回调
        DownloadListener downloadListener = new DownloadListener() {

            @Override
            public void onReceive(DownloadTask task) {
                updateStartButton(task);
                // Progress is saved length over total length as a percentage, truncated by the int
                // cast after multiplying. For example, 3,000,000 of 12,000,000 bytes gives 0.25 ×
                // 100 = 25.
                int progress = (int) ((double) task.getSavedLength() / (double) task.getTotalLength() * 100);
                progressBar.setProgress(progress);
                tvProgress.setText(progress + "%");
            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateStartButton(task);
            }

            @Override
            public void onFailed(DownloadTask task, int code, String message) {
                updateStartButton(task);
            }
        };

        Beta.registerDownloadListener(downloadListener);

    }
    
    /**
     * Maps a task status to the start button label. A null task, or a status not listed, leaves
     * the current label unchanged. INIT, FAILED and DELETED all get the same start label.
     */
    public void updateStartButton(DownloadTask task) {
        if (task != null) {
            switch (task.getStatus()) {
                case DownloadTask.COMPLETE:
                    btnStart.setText("安装");
                    break;
                case DownloadTask.DOWNLOADING:
                    btnStart.setText("暂停");
                    break;
                case DownloadTask.PAUSED:
                    btnStart.setText("继续下载");
                    break;
                case DownloadTask.INIT:
                case DownloadTask.FAILED:
                case DownloadTask.DELETED:
                    btnStart.setText("开始下载");
                    break;
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate, so download events stop reaching this
        // activity's views once it is destroyed.
        Beta.unregisterDownloadListener();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN half of a back press acts, so one press sends one home intent. The
        // event is still passed to super afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // A MAIN intent with the HOME category brings up the launcher. AppManager then
                // finishes every activity it recorded, including this one, which onCreate added.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);

                AppManager.getInstance().finishAllActivity();
            }
        }

        return super.dispatchKeyEvent(event);
    }
}

/*
 * Adapts BaseConfLiveVideoActivity.ProgressTask to java.util.Timer: one ProgressTask is built per
 * timer task, and each tick calls its run.
 */
package com.calvera.conference.ui;

import java.util.TimerTask;

/**
 * 直播计时：每次执行时(在界面线程上)累加观看秒数、保存并显示进度，刷新签到按钮；规则见 BaseConfLiveVideoActivity.ProgressTask。
 */
public class ProgressTimerTask extends TimerTask {

    private final BaseConfLiveVideoActivity.ProgressTask task;

    public ProgressTimerTask(BaseConfLiveVideoActivity activity) {
        this.task = new BaseConfLiveVideoActivity.ProgressTask(activity);
    }

    @Override
    public void run() {
        task.run();
    }
}

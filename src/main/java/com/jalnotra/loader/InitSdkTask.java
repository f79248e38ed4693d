/*
 * When run, hands the manager's own a_5 and the held info's a_5 to the manager's a_8, so the whole
 * task is a deferred call to that method.
 */
package com.jalnotra.loader;

/**
 * Description: 初始化SDK任务
 *
 */
final class InitSdkTask implements Runnable {
    private InitSDKManager.b info;//InitSDKManager的一个内部类
    private InitSDKManager manager;

    InitSdkTask(InitSDKManager.b info, InitSDKManager manager) {
        this.info = info;
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.a_8(this.manager.a_5, this.info.a_5);
    }
}

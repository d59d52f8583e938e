package com.module.basis.ui.message;

/**
 * 对话框按钮等的回调动作
 */
public interface MyRunnable extends Runnable {
}

/*
 * Declares a single-method callback that receives the request code, result code and Intent data of
 * one activity result.
 */
package com.module.basis.comm.publicclazz;

import android.content.Intent;

/**
 * 一次性的页面结果回调：BaseActivity.setCallActivityResult 设置后，由 onActivityResult 转交
 */
public interface CallActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

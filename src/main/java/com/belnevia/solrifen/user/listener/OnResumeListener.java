/*
 * Single callback that lets the host recompute resume completion after a change.
 */
package com.belnevia.solrifen.user.listener;

/**
 * 简历有变化时通知宿主刷新简历完成度。
 */
public interface OnResumeListener {

    void refreshResumeProgress();
}

package com.module.basis.comm.publicclazz;

/**
 * 延后执行的分享动作，IModuleComm.checkShareLaterAction 时在线程池中运行一次
 */
public abstract class ShareLaterActionTask implements Runnable {
}

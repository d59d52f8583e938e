package com.solrifen.pluginimpl.compplugin;

import com.module.basis.comm.publicclazz.CallActivityResult;

/**
 * 插件截获 startActivityForResult 的结果；与页面的 CallActivityResult 形状相同，
 * 因此就是一种 CallActivityResult，可直接交给 BaseActivity.setCallActivityResult
 */
public interface IActivityResultHook extends CallActivityResult {
}

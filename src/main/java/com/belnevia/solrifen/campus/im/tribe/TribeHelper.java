/*
 * Reaches the tribe service through the kit BaiChuanIMHelper holds, so the result is null whenever
 * that kit is.
 */
package com.belnevia.solrifen.campus.im.tribe;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;

/**
 * 群组服务的入口
 */
public class TribeHelper {

    private TribeHelper() {
    }

    /**
     * 当前用户的群组服务；IM 还不可用时为 null
     */
    public static IYWTribeService getTribeService() {
        YWIMKit kit = BaiChuanIMHelper.getIMKit();
        return kit == null ? null : kit.getTribeService();
    }
}

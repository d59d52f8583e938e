/*
 * Holds app-wide constants; Page.getHomePath returns HttpUrlManger.appBasisUrl() afresh on each
 * call, so it follows whatever that returns at the time.
 */
package com.belnevia.solrifen.campus.config;

/**
 * 应用级常量
 */
public class SolrifenConstants {

    /**
     * 应用名称，用在提示语和分享文案里
     */
    public static final String APP_NAME = "Campus";

    private SolrifenConstants() {
    }

    /**
     * H5 页面的域
     */
    public static class Page {

        private Page() {
        }

        /**
         * H5 页面所在的根地址，即主服务的根地址
         */
        public static String getHomePath() {
            return HttpUrlManger.appBasisUrl();
        }
    }
}

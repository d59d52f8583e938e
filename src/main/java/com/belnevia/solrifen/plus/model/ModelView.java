/*
 * Read-only popup settings. Because the colors lack the leading #, a parser such as
 * Color.parseColor needs it added first, turning FF3366 into #FF3366.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 首页弹窗配置：图片和按钮（文字、颜色、点击链接）。颜色为不带 # 的十六进制串。
 */
public class ModelView {

    private String img;
    private String btnText;
    private String btnColor;
    private String btnTextColor;
    private String btnLinkUrl;

    public String getImg() {
        return img;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public String getBtnLinkUrl() {
        return btnLinkUrl;
    }
}

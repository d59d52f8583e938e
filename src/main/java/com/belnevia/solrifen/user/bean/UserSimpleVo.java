/*
 * It is Serializable with a fixed serialVersionUID of 1, so it can be put in an Intent or Bundle
 * as a Serializable extra.
 */
package com.belnevia.solrifen.user.bean;

import java.io.Serializable;

/**
 * 编辑主页资料时提交和返回的资料。hasHead 为 true 表示上传的第一张图片是新头像。
 */
public class UserSimpleVo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String img;
    public String backgroundImg;
    public String alias;
    public String signature;
    public String hometown;
    public String birthday;
    public boolean hasHead;
}

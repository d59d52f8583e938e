/*
 * Plain serializable record of one user who liked a post; every field is public, is set directly,
 * and has no methods around it.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import java.io.Serializable;

/**
 * 点赞新鲜事的用户
 */
public class LikeUser implements Serializable {

    public String id;
    public String name;
    public String alias;
    public String img;
    public String backgroundImg;
    public String gender;
    public String userRole;
}

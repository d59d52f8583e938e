package com.belnevia.solrifen.plus.model;

/**
 * 部落邀请消息的内容：邀请加入的部落。
 */
public class InviteMsg {

}

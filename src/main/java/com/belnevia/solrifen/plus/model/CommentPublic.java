package com.belnevia.solrifen.plus.model;

/**
 * 公有云流程的沟通记录。
 */
public class CommentPublic {
}

package com.belnevia.solrifen.plus.model;

/**
 * Result of a create/update/delete call (comment, reply, product): the id of the item concerned.
 */
public class CommonResult {

    private String id;

    public String getId() {
        return id;
    }
}

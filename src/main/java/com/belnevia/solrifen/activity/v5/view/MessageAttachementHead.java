/*
 * List item model for a TGMessage whose bindView reads the bound message but sets no view from it.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;

import com.belnevia.msc.openapi.gmessage.TGMessage;

import github.chenupt.multiplemodel.BaseItemModel;

public class MessageAttachementHead extends BaseItemModel<TGMessage> {

    public MessageAttachementHead(Context context) {
        super(context);
    }

    @Override
    public void bindView() {
        TGMessage content = model.getContent();
    }
}

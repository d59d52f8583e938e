/*
 * Section header list item: its model content is an Integer read as a string resource id and shown
 * in titleText when bindView runs.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.widget.TextView;

import github.chenupt.multiplemodel.BaseItemModel;

public class AppMarketHeaderView extends BaseItemModel<Integer>
{

    TextView titleText;

    public AppMarketHeaderView(Context context)
    {
        super(context);
    }

    @Override
    public void bindView()
    {
        titleText.setText(model.getContent().intValue());
    }
}

/*
 * Base screen for course pages: wraps each content layout in a title bar and gives subclasses one
 * RequestClient for posting requests. setContentView hands the layout to TitleBarHelper and stores
 * the returned bar through initTitleBar. initTitleBar also subscribes to skin changes so the bar
 * takes the skin colour, and the left title action acts as back. The client is assigned in
 * onCreate, so postRequest calls must come after it.
 */
package com.belnevia.course;

import android.os.Bundle;
import android.util.Log;

import com.belnevia.widget.activity.TrackActivity;
import com.belnevia.widget.titlebar.TitleBar;

import java.util.Map;

import unnamed.ErrorHandler;
import unnamed.RequestClient;
import unnamed.ResponseListener;
import unnamed.SkinListener;
import unnamed.SkinManager;
import unnamed.TitleBarHelper;

public class CourseBaseActivity extends TrackActivity implements
        ResponseListener, SkinListener, TitleBar.OnActionChangedListener {
    protected TitleBar titleBar;
    protected RequestClient requestClient = null;

    @Override
    public void onSuccess(String url, String response, Object... payloads) {
    }

    /**
     * By default the response code and error body go to ErrorHandler; success results are ignored
     * unless a subclass overrides onSuccess.
     */
    @Override
    public void onFailure(String url, int responseCode, String errorContent, Object... payloads) {
        ErrorHandler.handleError(this, responseCode, errorContent);
    }

    /**
     * Same as postRequestWithParams with no parameter map.
     */
    public void postRequest(String url, ResponseListener responseListener, Object... payloads) {
        postRequestWithParams(url, responseListener, null, payloads);
    }

    public void postRequestWithParams(String url, ResponseListener responseListener,
            Map<String, Object> payload, Object... payloads) {
        Log.v("campusCard", "post url=" + url);
        requestClient.requestWithParams(url, responseListener, payload, payloads);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestClient = RequestClient.getInstance(getApplicationContext());
    }

    /**
     * Never calls the superclass setContentView directly; the layout id goes only to
     * TitleBarHelper.createTitleBar.
     */
    @Override
    public void setContentView(int layoutResID) {
        initTitleBar(TitleBarHelper.createTitleBar(this, layoutResID));
    }

    /**
     * Also called for each new layout, so every call adds this activity as a skin listener again.
     */
    protected void initTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
        this.titleBar.setOnActionChangedListener(this);
        SkinManager.getInstance(getApplicationContext()).addListener(this);
    }

    @Override
    public void onLeftAction() {
        onBackPressed();
    }

    @Override
    public void onRightAction() {

    }

    @Override
    public void startloadSkin() {
    }

    /**
     * Recolours the title bar from the skin's title-bar colour key.
     */
    @Override
    public void loadSkinSuccess() {
        titleBar.setBackgroundColor(SkinManager.getInstance(getApplicationContext()).getColor(
                "skin_key_color_app_titlebar_bg"));
    }

    @Override
    public void loadSkinFail() {

    }
}

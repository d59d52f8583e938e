/*
 * Enumerates the trackable events, each fixed at construction to the report name that
 * getActionName() returns. A constant's name and its report name are independent, so a report name
 * can change without touching code that refers to the constant. The enum's ordinal plays no part
 * in the name.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

/**
 * 埋点事件及其上报名称
 */
public enum ShenCeEvent {
    ANSWER_QUESTION("answerQuestion"),
    BIND_ACCOUNT("bindAccount"),
    CKICK_INFO_LINK("clickInfoLink"),
    CLICK_ADV_BANNER("clickAdvBanner"),
    CLICK_ANSWER_BUTTON("clickAnswerButton"),
    CLICK_APP("clickApp"),
    CLICK_CONTACT_US("clickContactUs"),
    CLICK_EDIT_APP("clickEditApp"),
    CLICK_ENTER_THE_PUBLISH_PAGE("clickEnterThePublishPage"),
    CLICK_LICK_INFORMATION("clickLikeInformation"),
    CLICK_MY_MENU("clickMyMenu"),
    CLICK_POPUP("clickPopup"),
    CLICK_RED_LIST("clickRedList"),
    CLICK_SEND_IM_MSG("clickSendImMsg"),
    CLICK_SET_MENU("clickSetMenu"),
    CLICK_SHARE_CHANNEL("clickShareChannel"),
    CLICK_SHARE_CIRCLE_CHANNEL("clickShareCircleChannel"),
    CLICK_SHARE_CIRCLE_STH_NEW("clickShareCircleSthNew"),
    CLICK_VIEW_MSG_DETAIL("clickViewMsgDetail"),
    CLICK_VIEW_PERSONAL_HOME_PAGE("clickViewPersonalHomePage"),
    CLICK_VISITOR("clickVisitor"),
    CLICK_YB_CHANNEL("clickYbChannel"),
    EXCHANGE_HEAD_WEAR("exchangeHeadWear"),
    LOGIN("login"),
    SCHOOL_HELP_CLICK("schoolHelpClick"),
    SECOND_HAND_CLICK("secondHandClick"),
    SELECT_BEST_ANSWER("selectBestAnswer"),
    SEND_GOLDCOIN("sendGoldcoin"),
    SIMPLE_CLICK("simpleClick"),
    VIEW_VIDEO("viewVideo");

    /**
     * This is final and set once in the constructor, so a constant's report name cannot change at
     * run time.
     */
    private final String actionName;

    ShenCeEvent(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }
}

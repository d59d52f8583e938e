/*
 * Pairs the robot chat screen with its presenter, which sends a question, saves questions and
 * answers to the local database, and supplies a greeting of the day. Each result comes back as a
 * RobotSession through its own show method.
 */
package com.belnevia.solrifen.plus.ui.irobot;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.RobotSession;

import java.util.List;

/**
 * 智能问答：提问、回答和本地会话记录。
 */
public interface IRobotContract {

    interface View extends IBaseView {
        void showRobotAnswer(RobotSession session);

        void todayHelpShow(RobotSession session);

        void showRobotSessionFromDb(List<RobotSession> robotSessionList);
    }

    interface Presenter extends IBasePresenter<View> {
        void getWebMessage(String content);

        void saveAsk2Db(RobotSession session);

        void saveAnswer2Db(RobotSession session);

        void todayHelp();
    }
}

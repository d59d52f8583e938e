package com.belnevia.solrifen.consult.activity;

import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.user.bean.CardBean;
import com.belnevia.solrifen.user.bean.ConsultBean;
import com.belnevia.solrifen.user.bean.RecommendInfo;
import com.belnevia.solrifen.user.bean.TopicBean;

import java.util.List;

/**
 * The recommendation feed: a topic, its banner, the home cards, second-hand items, and the
 * recommended articles (loaded further or pulled anew).
 */
public interface RecommendContract {

    interface View extends IBaseView {
        void showTopicBean(TopicBean topicBean);

        void showPoster(List<Poster> posters);

        void showCardList(List<CardBean> cards);

        void showTaoList(List<TodayTao> taoList);

        void showRecommendInfo(RecommendInfo recommendInfo);

        void showPullRecommendInfo(RecommendInfo recommendInfo);

        /**
         * @param isFresh true when the list starts anew, false when the page is appended
         */
        void showRecommendList(boolean isFresh, ConsultBean consultBean);
    }

    interface Presenter extends IBasePresenter<View> {
        void getTopicBean(String topicId, int pageNum);

        void getTopicPoster(String posterId);

        void getCardList();

        void getTaoList();

        void getRecommendInfo(String topicId, int pageNum, long timestamp, String classify);

        void getPullRecommendInfo(String topicId, int pageNum, long timestamp, String classify);

        void getRecommendList(boolean isFresh, long timestamp);
    }
}

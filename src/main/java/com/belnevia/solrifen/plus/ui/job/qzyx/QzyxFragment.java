/*
 * Edits the job intent. On opening, the saved position, city and salary are loaded into three
 * fields. The title bar's save action sends the trimmed values. On success the hosting activity
 * gets RESULT_OK and finishes; on failure a warning is shown and the screen stays open for another
 * try.
 */
package com.belnevia.solrifen.plus.ui.job.qzyx;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.JobIntent;
import com.belnevia.solrifen.plus.widget.TitleBar;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;

/**
 * The user's job intent (求职意向): position, city and salary. Saving closes the screen with
 * RESULT_OK so the job list reloads for the new intent.
 */
public class QzyxFragment extends MvpFragment {

    private EditText etPosition;
    private EditText etCity;
    private EditText etSalary;

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qzyx;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("求职意向");
        titleBar.setRightActionName("保存");
        titleBar.setRightActionShow(true);
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View backView) {
                save();
            }
        });
        etPosition = (EditText) view.findViewById(R.id.et_intent_position);
        etCity = (EditText) view.findViewById(R.id.et_intent_city);
        etSalary = (EditText) view.findViewById(R.id.et_intent_salary);
        // The layout's list is not used on this screen, so it is hidden.
        view.findViewById(R.id.lv_list).setVisibility(View.GONE);

        // The subscriber is raw, so onNextDo receives Object. The instanceof check skips null or
        // any other type, leaving the fields as they are.
        ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.getJobIntent(), new ApiSubscriber() {
            @Override
            public void onNextDo(Object o) {
                if (getView() == null || !(o instanceof JobIntent)) {
                    return;
                }
                JobIntent jobIntent = (JobIntent) o;
                etPosition.setText(jobIntent.getPosition());
                etCity.setText(jobIntent.getCity());
                etSalary.setText(jobIntent.getSalary());
            }
        });
    }

    /**
     * Every field is sent, trimmed, even when empty: " Shanghai " goes out as "Shanghai", and a
     * blank field goes out as "".
     */
    private void save() {
        JsonObject query = new JsonObject();
        query.addProperty("position", etPosition.getText().toString().trim());
        query.addProperty("city", etCity.getText().toString().trim());
        query.addProperty("salary", etSalary.getText().toString().trim());
        // The keyboard is hidden before the request goes out, whatever the outcome.
        hideKeyboard();
        ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.updateJobIntent(query), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                // Finishing needs only the activity. A null activity means the fragment is already
                // detached, so the result is dropped.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the screen is not closed, so the typed values remain for another
                // save.
                super.onError(e);
                if (getView() != null) {
                    alertWarn(getApiErrorMsg(e));
                }
            }
        });
    }
}

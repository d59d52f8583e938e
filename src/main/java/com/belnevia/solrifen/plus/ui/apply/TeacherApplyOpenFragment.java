/*
 * Collects a teacher's application (school, name, staff number, job title, phone) and submits it.
 * The phone field is prefilled from the logged-in user. A click on the commit button validates the
 * fields in a fixed order, then sends them as a string map through UserApi.apply, wrapped by
 * ApiManager.requestWrapped. The result goes out as an ApplyOpenEvent on the default EventBus,
 * true on success and false on error. The host activity is finished in onComplete.
 */
package com.belnevia.solrifen.plus.ui.apply;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.user.bean.event.ApplyOpenEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.PhoneNumberValidator;

public class TeacherApplyOpenFragment extends MvpFragment {

    @BindView(R.id.school_name_et)
    EditText school_name_et;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.work_number_et)
    EditText work_number_et;
    @BindView(R.id.work_name_et)
    EditText work_name_et;
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.commit_btn)
    Button commit_btn;

    /**
     * Created in initData and read by the click listener only when the button is pressed.
     */
    private UserApi mUserApi;

    @Override
    public void inject() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teacher_apply_open;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initView, so the API client exists and the phone is prefilled
        // before the commit listener is attached.
        initData();
        initView();
    }

    private void initView() {
        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails, isCanCommit has already shown a warning and nothing is
                // sent.
                if (isCanCommit()) {
                    // The initial capacity of 9 matches the nine keys put below.
                    HashMap<String, String> fields = new HashMap<>(9);
                    fields.put("schoolName", school_name_et.getText().toString());
                    fields.put("userName", name_et.getText().toString());
                    fields.put("userNo", work_number_et.getText().toString());
                    fields.put("job", work_name_et.getText().toString());
                    fields.put("mobilePhone", phone_et.getText().toString());
                    // A teacher application sends academy, major and grade as empty strings, with
                    // userType fixed to TEACHER.
                    fields.put("academy", "");
                    fields.put("major", "");
                    fields.put("grade", "");
                    fields.put("userType", "TEACHER");
                    ApiManager.getInstance().requestWrapped(mUserApi.apply(fields), new ApiSubscriber<Object>() {
                        @Override
                        public void onNextDo(Object object) {
                            EventBus.getDefault().post(new ApplyOpenEvent(true));
                        }

                        // Calls the base error handling first, then reports failure, so listeners
                        // get false for any request error.
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            EventBus.getDefault().post(new ApplyOpenEvent(false));
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // The activity is finished here in onComplete; onError does not call
                            // finish itself.
                            mActivity.finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化接口并预填登录用户的手机号
     */
    private void initData() {
        mUserApi = ApiManager.getInstance().create2(UserApi.class);
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        // Prefills only when the user is logged in, the user info is non-null and the phone is
        // non-empty. The cursor is placed after the text, so an 11-digit number leaves it at
        // position 11.
        if (SystemManager.getInstance().isLogin() && loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.mobilePhone)) {
            phone_et.setText(loginUserInfo.mobilePhone);
            phone_et.setSelection(loginUserInfo.mobilePhone.length());
        }
    }

    /**
     * Checks run top to bottom and only the first failing field is warned about. For example, with
     * school and name both empty, only the school-name warning appears. The phone format is
     * checked only after the phone is known to be non-empty.
     */
    private boolean isCanCommit() {
        boolean isCan = false;
        if (TextUtils.isEmpty(school_name_et.getText().toString())) {
            alertWarn("请输入学校名称");
        } else if (TextUtils.isEmpty(name_et.getText().toString())) {
            alertWarn("请输入姓名");
        } else if (TextUtils.isEmpty(work_number_et.getText().toString())) {
            alertWarn("请输入工号");
        } else if (TextUtils.isEmpty(work_name_et.getText().toString())) {
            alertWarn("请输入职务");
        } else if (TextUtils.isEmpty(phone_et.getText().toString())) {
            alertWarn("请输入手机号");
        } else if (!PhoneNumberValidator.isMobileNumber(phone_et.getText().toString())) {
            alertWarn("手机号格式不正确");
        } else {
            isCan = true;
        }
        return isCan;
    }
}

/*
 * Student form for an account-opening request. It prefills the phone number of a logged-in user,
 * lets the user pick an enrolment year from a list, validates the fields and sends them to the
 * apply endpoint. onViewCreated runs initData before initView, so the API client and the year
 * picker exist before the click handlers that use them are attached. The result is announced
 * through EventBus as an ApplyOpenEvent carrying success or failure, and mActivity is finished
 * when the request completes.
 */
package com.belnevia.solrifen.plus.ui.apply;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.user.bean.CirclePickBean;
import com.belnevia.solrifen.user.bean.event.ApplyOpenEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.PhoneNumberValidator;

public class StudentApplyOpenFragment extends MvpFragment {


    @BindView(R.id.school_name_et)
    EditText school_name_et;

    @BindView(R.id.name_et)
    EditText name_et;

    @BindView(R.id.school_number_et)
    EditText school_number_et;

    @BindView(R.id.academy_et)
    EditText academy_et;

    @BindView(R.id.major_et)
    EditText major_et;

    @BindView(R.id.phone_et)
    EditText phone_et;

    @BindView(R.id.grade_tv)
    TextView grade_tv;

    @BindView(R.id.grade_ll)
    LinearLayout grade_ll;

    @BindView(R.id.commit_btn)
    Button commit_btn;

    private OptionsPickerView pvOptions;

    private ArrayList<CirclePickBean> pickData = new ArrayList<>();

    private UserApi mUserApi;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_student_apply_open;
    }

    @Override
    public void inject() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }

    private void initView() {
        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanCommit()) {
                    // A capacity of nine matches the keys put below. Every key is always sent,
                    // with the teacher-only job left empty and userType fixed to STUDENT.
                    HashMap<String, String> paramsMap = new HashMap<>(9);
                    paramsMap.put("schoolName", school_name_et.getText().toString());
                    paramsMap.put("userName", name_et.getText().toString());
                    paramsMap.put("userNo", school_number_et.getText().toString());
                    // 新建老师使用
                    paramsMap.put("job", "");
                    paramsMap.put("mobilePhone", phone_et.getText().toString());
                    // 创建学生使用
                    paramsMap.put("academy", academy_et.getText().toString());
                    paramsMap.put("major", major_et.getText().toString());
                    paramsMap.put("grade", grade_tv.getText().toString());
                    paramsMap.put("userType", "STUDENT");
                    // mUserApi.apply builds the request from the map, and ApiManager runs it and
                    // delivers the outcome to the subscriber methods below.
                    ApiManager.getInstance().requestWrapped(mUserApi.apply(paramsMap), new ApiSubscriber<Object>() {
                        @Override
                        public void onNextDo(Object results) {
                            EventBus.getDefault().post(new ApplyOpenEvent(true));

                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            EventBus.getDefault().post(new ApplyOpenEvent(false));
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Finishing mActivity closes the whole apply screen, both tabs
                            // included, once the request completes.
                            mActivity.finish();
                        }

                    });
                }
            }
        });
        grade_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the keyboard first keeps it from covering the picker, and the isShowing
                // check stops a second tap from showing the picker again.
                hideKeyboard();
                if (pvOptions != null && !pvOptions.isShowing()) {
                    pvOptions.show();
                }
            }
        });
    }

    private void initData() {
        mUserApi = ApiManager.getInstance().create2(UserApi.class);
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        // The phone field is prefilled only when a user is logged in and has a non-empty mobile
        // number. setSelection then puts the cursor after the filled text.
        if (SystemManager.getInstance().isLogin() && loginUserInfo!=null
                && !TextUtils.isEmpty(loginUserInfo.mobilePhone)) {
            phone_et.setText(loginUserInfo.mobilePhone);
            phone_et.setSelection(loginUserInfo.mobilePhone.length());
        }
        // The year list must be filled before the picker is built, because setPicker takes
        // pickData as its options.
        convertPickData();
        initOptionsPickerView();
    }

    /**
     * 判断学生是否可以申请开通
     */
    private boolean isCanCommit() {
        // Fields are checked top to bottom, and only the first problem is reported. For example,
        // with both name and phone empty, only the name warning shows. The phone is checked for
        // emptiness before its format, so an empty field gets the plain prompt.
        if (TextUtils.isEmpty(school_name_et.getText().toString())) {
            alertWarn("请输入学校名称");
            return false;
        } else if (TextUtils.isEmpty(name_et.getText().toString())) {
            alertWarn("请输入姓名");
            return false;
        } else if (TextUtils.isEmpty(school_number_et.getText().toString())) {
            alertWarn("请输入学号");
            return false;
        } else if (TextUtils.isEmpty(academy_et.getText().toString())) {
            alertWarn("请输入院系");
            return false;
        } else if (TextUtils.isEmpty(major_et.getText().toString())) {
            alertWarn("请输入专业");
            return false;
        } else if (TextUtils.isEmpty(grade_tv.getText().toString())) {
            alertWarn("请输入入学年份");
            return false;
        } else if (TextUtils.isEmpty(phone_et.getText().toString())) {
            alertWarn("请输入手机号");
            return false;
        } else if (!PhoneNumberValidator.isMobilePhone(phone_et.getText().toString())) {
            alertWarn("手机号格式不正确");
            return false;
        } else {
            return true;
        }
    }

    private void initOptionsPickerView() {
        pvOptions = new OptionsPickerView(mActivity);
        // The picker has one column only, because the second and third option lists are null.
        pvOptions.setPicker(pickData, null, null, true);
        pvOptions.setTitle("");
        pvOptions.setCyclic(false, false, false);
        // Index 2 preselects 2018, the third year in the descending list built by convertPickData.
        pvOptions.setSelectOptions(2, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The bounds check guards against an index past the end of the list before the
                // chosen year is written to grade_tv, which isCanCommit then requires to be
                // non-empty.
                if (options1 < pickData.size()) {
                    CirclePickBean circlePickBean = pickData.get(options1);
                    grade_tv.setText(circlePickBean.getName() + "");
                }
            }
        });
    }

    private void convertPickData() {
        pickData.clear();
        // Fills 30 years in descending order, 2020 first and 1991 last, because the loop stops
        // before 1990.
        for (int i = 2020; i > 1990; i--) {
            CirclePickBean circlePickBean = new CirclePickBean(i + "", i + "");
            pickData.add(circlePickBean);
        }
    }

}

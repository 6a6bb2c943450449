/*
 * The user agreement and privacy policy, one tab each. Opened by SplashActivity on first run (for a
 * result: "ok" answers 2, "cancel" leaves the app) and by SettingActivity with the extra
 * type="normal", where the texts are only shown. Tapping a text opens its full page in
 * ShowWebInfoActivity.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.google.android.material.tabs.TabLayout;

public class PolicyActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.text)
    TextView tv_text;
    @BindView(R.id.ok)
    TextView tv_ok;
    @BindView(R.id.cancel)
    TextView tv_cancel;

    /** Texts, titles and pages of the tabs, in tab order. */
    private final int[] texts = {R.string.policy_agreement_text, R.string.policy_privacy_text};
    private final int[] titles = {R.string.policy_agreement, R.string.policy_privacy};
    private final String[] pages = {"file:///android_asset/policy/agreement.html", "file:///android_asset/policy/privacy.html"};
    private boolean isNormal;

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNormal = "normal".equals(getIntent().getStringExtra("type"));
        if (isNormal) {
            tv_ok.setVisibility(View.GONE);
            tv_cancel.setText(R.string.policy_close);
        }
        for (int title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabTextListener());
        tv_text.setText(texts[0]);
        tv_text.setOnClickListener(v -> {
            int index = tabLayout.getSelectedTabPosition() < 0 ? 0 : tabLayout.getSelectedTabPosition();
            Intent intent = new Intent(this, ShowWebInfoActivity.class);
            intent.putExtra("title", getStr(titles[index]));
            intent.putExtra("url", pages[index]);
            startActivity(intent);
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.policy_activity;
    }

    /** Accepted: the splash screen goes on (result 2). */
    @OnClick(R.id.ok)
    public void go() {
        setResult(2);
        finish();
    }

    /** Refused: the app is left; when only viewing, the screen is closed. */
    @OnClick(R.id.cancel)
    public void cancle() {
        if (isNormal) {
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finishAffinity();
        }
    }

    /** Shows the text of the selected tab. */
    private class TabTextListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tv_text.setText(texts[tab.getPosition()]);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    @Override
    public void onBackPressed() {
        cancle();
    }
}

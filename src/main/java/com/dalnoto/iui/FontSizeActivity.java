/*
 * Lets the user step a sample text through five scale factors and keeps the choice in preferences
 * under "text_font_size". onCreate restores the saved factor, and each size button moves index and
 * calls resetTextSize, which redraws the sample and labels and saves again.
 */
package com.dalnoto.iui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.utils.DensityUtils;
import com.dalnoto.utils.PrefrenceUtils;

public class FontSizeActivity extends BaseActivity {

    @BindView(R.id.type)
    TextView tv_type;
    @BindView(R.id.size)
    TextView tv_size;
    @BindView(R.id.content)
    TextView et_content;
    /**
     * Parallel to realSize and to the resource array in type, so all three need at least five
     * entries.
     */
    private final String[] size = {"85%","100%","125%","150%","200%"};
    private float[] realSize = {0.85f,1f,1.25f,1.5f,2f};
    private int index = 1;
    private int standerd_size = 14;
    private String[] type;
    private int stantard_linespace;
    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        type = getResources().getStringArray(R.array.text_type);
        stantard_linespace = DensityUtils.dp2px(this,5);
        // Exact float match: a saved 1.25 selects index 2, while any other value leaves index at 1
        // (100%).
        float sz = (Float) PrefrenceUtils.get(this, "text_font_size", 1f);
        for (int i = 0; i < realSize.length; i++) {
            if(sz == realSize[i]) {
                index = i;
            }
        }
        // The size is the factor times 14 sp, e.g. index 2 gives 1.25 × 14 = 17.5.
        et_content.setTextSize(realSize[index]*standerd_size);
        et_content.setLineSpacing(stantard_linespace,realSize[index]);
        tv_type.setText(type[index]);
        tv_size.setText(size[index]);
    }

    @Override
    protected int getContentResId() {
        return R.layout.font_size_activity;
    }

    @OnClick(R.id.large)
    public void largeAction() {
        // 4 is the last index of realSize; at either end the press still rewrites and saves the
        // same value.
        if(index<4) {
            index ++;
        }
        resetTextSize();
    }
    @OnClick(R.id.small)
    public void smallAction(){
        if(index>0) {
            index --;
        }
        resetTextSize();
    }
    @OnClick(R.id.back)
    public void back(){
        finish();
    }
    private void resetTextSize(){
        et_content.setTextSize(realSize[index]*standerd_size);
        et_content.setLineSpacing(stantard_linespace,realSize[index]);
        tv_type.setText(type[index]);
        tv_size.setText(size[index]);
        PrefrenceUtils.put(this,"text_font_size",realSize[index]);
    }
}

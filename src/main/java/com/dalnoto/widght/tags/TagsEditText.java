/*
 * Lets the user enter several recipient identifiers as removable chips inside a wrapping flex row,
 * with an auto-complete text field always kept as the last child. Text typed into the field
 * becomes a chip on Enter, on a trailing space or semicolon, on picking a suggestion, or when
 * autoCreateTag is called, and createTags is the single place that validates and builds chips. Two
 * parallel lists, chip views and chip strings, are kept in the same order so removal by position,
 * by view and by clearing stays consistent. When the chip count reaches maxCount the field is
 * disabled until a chip is removed, and an optional TagsListener hears of each creation and
 * removal.
 */
package com.dalnoto.widght.tags;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoto.R;
import com.dalnoto.data.UserHelper;
import com.dalnoto.data.data.User;
import com.dalnoto.utils.DensityUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.MyLayout;
import com.dalnoto.widght.UserTipDialog;
import com.dalnoto.widght.toasty.Toasty;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The field must stay the last child: chips are inserted at getChildCount() - 1 so that they
 * always appear before it.
 */
public class TagsEditText extends FlexboxLayout {
    private Context mContext;
    private String code,shortNo;
    /**
     * Upper limit on chips; setMaxCount also switches single mode on when this is 1.
     */
    int maxCount = 5;
    /**
     * Parallel to tagsList, index for index: each entry holds the chip text as child 0 and the
     * delete icon as child 1.
     */
    ArrayList<LinearLayout> tagsLinearLayoutList = new ArrayList<>();
    private ArrayList<String> tagsList = new ArrayList<>();
    private TagsListener tagsListener;
    private String digits = "0123456789@ ；";
    private int hintResId ;
    private boolean sigle = false;
    private boolean canEmail = true;
    InputMethodManager inputmanger ;
    MyAutoCompleteTextView editText;
    /**
     * Typed text must be longer than this to become a chip, so at least 3 characters.
     */
    private static int minUserLength = 2;
    private String userPhone; private int tagTextColor;

    public TagsEditText(Context context) {
        super(context);
        init(context);
    }

    public TagsEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagsEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化操作
     */
    private void init(Context context) {
        this.mContext = context;
        // The user's own country code, short number and phone are read once here and used by
        // createTags to refuse chips naming the current user.
        code = (String) PrefrenceUtils.get(mContext, "country_code","");
        shortNo = (String) PrefrenceUtils.get(mContext, "shortNo","");
        userPhone = PrefrenceUtils.get(mContext, "user_phone","").toString();

        inputmanger = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText = new MyAutoCompleteTextView(context);
        setFlexWrap(FlexWrap.WRAP);
        setJustifyContent(JustifyContent.FLEX_START);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);


        // 3 is View.TEXT_DIRECTION_LTR, so the field's text is always laid out left to right.
        editText.setTextDirection(3);
        editText.setBackgroundResource(0);
        editText.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setMinWidth(DensityUtils.dp2px(mContext,80));
        editText.setGravity(Gravity.START);
        editText.setTextSize(14);
        editText.setHintTextColor(mContext.getResources().getColor(R.color.text_grey));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorDrawableRes(R.drawable.edittext_cursor,editText);
        setPadding(DensityUtils.dp2px(mContext,6),0,0,0);

        // Suggestions are the phone numbers of every user saved so far, and createTags adds new
        // entries to that same store.
        ArrayList<User> temp = (ArrayList<User>) UserHelper.getInstance().findAllUser();
        ArrayList<String> names= new ArrayList<>();
        for (int i=0;i<temp.size();i++){
            names.add(temp.get(i).getPhone());
        }
        editText.setDropDownBackgroundResource(R.drawable.white_big_corner_bg);
        setAdapter(new AutoAdapter(mContext,R.layout.drop_down_item,names));
        // With a threshold of 1, suggestions are filtered from the very first typed character.
        setThreshold(1);
        tagTextColor = mContext.getResources().getColor(R.color.colorAccent);

        setOnClickListener(new FocusOnClickListener());

         // Added after the chips, so it starts as the last child, which is the place createTags
         // inserts before.
         addView(editText);

        editText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked suggestion becomes a chip with no length check; when emails are
                // disabled, an email pick is dropped and the field is cleared.
                String str = (String) parent.getItemAtPosition(position);
                if (!canEmail&& Utils.isEmailRegex(str)){
                    editText.setText("");
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                list.add(str);
                createTags(list,true);
                editText.setText("");
            }
        });

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter commits the text only when it is longer than minUserLength; shorter text
                // stays in the field.
                if(editText.getText().toString().length()>minUserLength && keyCode == KeyEvent.KEYCODE_ENTER){
                    //创建Tag
                    ArrayList<String> list = new ArrayList<>();
                    list.add(editText.getText().toString());
                    createTags(list,true);
                   editText.setText("");
                }else if(keyCode == KeyEvent.KEYCODE_DEL &&  tagsLinearLayoutList.size()>0 && editText.getText().toString().length() == 0 && event.getAction()==KeyEvent.ACTION_DOWN){
                    //删除最后一个Tag
                    LinearLayout linearLayout = tagsLinearLayoutList.get(tagsLinearLayoutList.size() - 1);
                    removeView(linearLayout);
                    String tags =  tagsList.get(tagsList.size() - 1);
                    tagsLinearLayoutList.remove(linearLayout);
                    tagsList.remove(tagsList.size()-1);
                    if(tagsListener!=null){
                        // By this point the entry has already been removed, so the new size equals
                        // the removed position.
                        tagsListener.onTagRemoved(tagsList.size(),tags);
                    }
                    // Dropping below the limit re-enables the field, and in single mode the hint
                    // comes back once no chip is left.
                    if(tagsLinearLayoutList.size()<maxCount){
                        editText.setEnabled(true);
                        editText.requestFocus();
                        editText.setText("");
                        if (editText.getText().toString().length()==0&&sigle&&tagsList.size()==0&&hintResId!=0){
                            editText.setHint(hintResId);
                        }
                    }
                }
                // Returning false lets the field still handle the key itself, for example deleting
                // a character.
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//空格、半角或全角分号结束一个Tag
                try {
                    TLog.e("----------onTextChanged:"+s);
                    // On empty text, for example after setText(""), charAt(-1) throws an
                    // IndexOutOfBoundsException, which the catch below turns into a log line.
                    int code = (int)s.charAt(s.length()-1);
                    TLog.d("--------ascii码值:"+code);
                    // A trailing space, ASCII semicolon or full-width semicolon ends a chip. For
                    // "abc;" the text before it is "abc", length 3 > 2, so a chip is made, while
                    // "ab;" leaves the text as typed.
                    if((s.charAt(s.length()-1)==' ' || s.charAt(s.length()-1)==';' || s.charAt(s.length()-1)=='；')){
                        CharSequence charTemp = s.subSequence(0, s.length() - 1);
                        //创建Tag
                        if (charTemp.toString().length()>minUserLength) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(charTemp.toString());
                            createTags(list,true);
                        }
                    }
                }catch (IndexOutOfBoundsException e){
                    TLog.d("-----"+e.getLocalizedMessage());
                }
            }
            @Override
            public void afterTextChanged(Editable ed) {
                // When emails are disabled, any text that matches the email pattern is wiped as
                // soon as it is typed.
                if (!canEmail&&ed.toString().length()>0&&Utils.isEmailRegex(ed.toString())){
                    editText.setText("");
                }
            }
        });
    }

    /**
     * 创建Tag
     */
    private void createTags(ArrayList<String> list,boolean save) {

        // Each string passes through the checks in order: empty strings are skipped, and
        // self-references or duplicates show a toast and are skipped without stopping the loop.
        for (int i=0;i<list.size();i++){
            String str = list.get(i);
            if (str.length()>0) {
                if (str.equals(userPhone)){
                    editText.setText("");
                    Toasty.error(mContext, mContext.getString(R.string.share_no_self)).show();
                    continue;
                }
                if (str.equals(code+userPhone)){
                    editText.setText("");
                    Toasty.error(mContext, mContext.getString(R.string.share_no_self)).show();
                    continue;
                }

                // The short number is compared case-insensitively, unlike the phone checks above
                // it.
                if (str.toUpperCase().equals(shortNo.toUpperCase())){
                    editText.setText("");
                    Toasty.error(mContext, mContext.getString(R.string.share_no_self)).show();
                    continue;
                }


                // Duplicates are found by exact string equality against chips already present.
                if (tagsList.contains(str)){
                    editText.setText("");
                    Toasty.error(mContext, mContext.getString(R.string.phone_has_added)).show();
                    continue;
                }
                // New identifiers are saved, so they show up as suggestions the next time the
                // widget is built.
                if (!UserHelper.getInstance().has(str))
                    UserHelper.getInstance().insertUser(str);

                //删除按钮
                MyLayout tagContainerLayout = new MyLayout(mContext);
                ImageView crossBtn = new ImageView(mContext);
                crossBtn.setImageResource(R.drawable.ic_cancel_black_24dp);
                crossBtn.setPadding(0, 0, DensityUtils.dp2px(mContext,6), 0);
                //标签内容
                TextView tagTextView = new TextView(mContext);
                tagTextView.setText(str);
                tagTextView.setGravity(Gravity.CENTER);
                tagTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tagTextView.setPadding(DensityUtils.dp2px(mContext,6), 0, DensityUtils.dp2px(mContext,6), 0);
                tagTextView.setTextColor(tagTextColor);


                LayoutParams mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setMargins(0, DensityUtils.dp2px(mContext,6), DensityUtils.dp2px(mContext,6), 0);

                int padding = DensityUtils.dp2px(mContext,4);
                // Order matters: hideAllDeleteIconExcept and hideAllDelteIcon take the delete icon
                // as child 1.
                tagContainerLayout.addView(tagTextView);
                tagContainerLayout.addView(crossBtn);
                tagContainerLayout.setBackgroundResource(R.drawable.user_choose_item_bg);
                tagContainerLayout.setLayoutParams(mLayoutParams);
                tagContainerLayout.setPadding(padding,padding,padding,padding);
                tagContainerLayout.setGravity(Gravity.CENTER);



                // The delete icon starts hidden; tapping the chip reveals it and tapping the icon
                // removes the chip.
                crossBtn.setVisibility(GONE);
                tagContainerLayout.setOnClickListener(new TagClickListener(crossBtn));

                crossBtn.setOnClickListener(new TagDeleteListener(tagContainerLayout,str));
                // Inserting at getChildCount() - 1 puts the chip just before the field. With two
                // chips and the field there are 3 children, so the new chip goes to index 2.
                addView(tagContainerLayout,getChildCount() - 1);
                tagsLinearLayoutList.add(tagContainerLayout);
                tagsList.add(str);
                if(tagsListener!=null){
                    tagsListener.onTagCreated(str);
                }
                editText.setText("");
                // At the limit the field is disabled and the method returns, so any later strings
                // in the list are dropped. With maxCount 5, 4 chips and a list of 3, only the
                // first is added.
                if(tagsLinearLayoutList.size() >= maxCount){
                    editText.setEnabled(false);
                    // The limit dialog and hint clearing happen only for chips the user typed
                    // (save true) and never in single mode; setTagsList passes false.
                    if (save&&!sigle) {
                        UserTipDialog dialog = new UserTipDialog(mContext);
                        dialog.builder().show();
                        editText.setHint("");
                    }
                    return;
                }else{
                    editText.setEnabled(true);
                    editText.requestFocus();
                    editText.setSelection(editText.getText().toString().length());
                    editText.setCursorVisible(true);
                }
            }
        }

    }

    /**
     * 移除Tag
     */
    final void removeItem(LinearLayout container, String txt){
        // Removes by view and by string; strings are unique because createTags rejects duplicates,
        // so remove(txt) takes the matching entry.
        removeView(container);
        tagsList.remove(txt);
        // The index is read before the view leaves the list, so the listener gets the position the
        // chip held.
        int index = tagsLinearLayoutList.indexOf(container);
        tagsLinearLayoutList.remove(container);
        if(tagsListener!=null){
            // index is the position the view had before it was taken out of the list.
            tagsListener.onTagRemoved(index,txt);
        }
        if(tagsLinearLayoutList.size()<maxCount){//移除一个tag后，editText变为可编辑
            editText.setEnabled(true);
            editText.requestFocus();
            editText.setCursorVisible(true);
            editText.setText("");
            if (editText.getText().toString().length()==0&&sigle&&tagsList.size()==0&&hintResId!=0){
                editText.setHint(hintResId);
            }
        }
    }

    /**
     * 清空所有Tag
     */
    public void cleanTags(){
        // Pops chips from the end until none are left, relying on both lists having the same
        // length; no listener call is made here.
        while (tagsList.size() > 0) {
            LinearLayout linearLayout = tagsLinearLayoutList.get(tagsLinearLayoutList.size() - 1);
            removeView(linearLayout);
            tagsLinearLayoutList.remove(linearLayout);
            tagsList.remove(tagsList.size()-1);
            if (tagsLinearLayoutList.size() < maxCount) {
                editText.setEnabled(true);
                editText.requestFocus();
                editText.setText("");
            }
        }
    }

    /**
     * 点击一个Tag,其他Tag隐藏删除键
     */
    private void hideAllDeleteIconExcept(LinearLayout container){
        // Compared by reference, so only the chip passed in keeps its delete icon visible.
        for(int i=0;i<tagsLinearLayoutList.size();i++){
            if(container!=tagsLinearLayoutList.get(i)){
                tagsLinearLayoutList.get(i).getChildAt(1).setVisibility(GONE);
            }
        }
    }

    public void hideAllDelteIcon(){
        TLog.e("-----------隐藏所有Icon");
        for(int i=0;i<tagsLinearLayoutList.size();i++){
            tagsLinearLayoutList.get(i).getChildAt(1).setVisibility(GONE);
        }
    }

    /**
     * 标签内容点击事件
     */
    class TagClickListener implements OnClickListener{
        final ImageView crossBtn;
        TagClickListener(ImageView crossBtn){
            this.crossBtn=crossBtn;
        }
        @Override
        public void onClick(View arg0) {
            crossBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * 标签删除事件
     */
    class TagDeleteListener implements OnClickListener{
        final MyLayout tagContainer;
        final String txt;
        TagDeleteListener(MyLayout tagContainer,String txt){
            this.tagContainer =tagContainer;
            this.txt=txt;
        }
        @Override
        public void onClick(View arg0) {
            TLog.e("----------删除事件");
            removeItem(tagContainer,txt);
        }
    }

    /**
     * 获取焦点事件
     */
    class FocusOnClickListener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Tapping the widget focuses the field and asks for the soft keyboard only while there
            // is still room for another chip.
            int c = tagsLinearLayoutList.size();
            if(c<maxCount){
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                inputmanger.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);//显示软键盘
                editText.setActivated(true);
                editText.setPressed(true);
                editText.setCursorVisible(true);
            }
        }
    }

    /**
     * 设置最大数量
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Single mode suppresses the limit dialog and lets the hint from setHintStr return when
        // the only chip is removed.
        sigle=(maxCount==1);
    }

    public void setTagsListener(TagsListener tagsListener) {
        this.tagsListener = tagsListener;
    }

    /**
     * 获取tag的String集合
     */
    public ArrayList<String> getTagsList() {
        // Returns the same list the widget changes, not a copy, so it reflects later additions and
        // removals.
        return tagsList;
    }

    /**
     * 获取tag的数量
     */
    public int getTagsCount() {
        return tagsList.size();
    }

    /**
     * 设置tag中内容的字体颜色
     */
    public void setTagTextColor(int tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    /**
     * 设置自动补全的适配器
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        // The bound ensures the adapter can both supply rows and filter them, which the drop-down
        // needs.
        editText.setAdapter(adapter);
    }

    public void setThreshold(int threshold) {
        editText.setThreshold(threshold);
    }

    /**
     * 人为设置标签内的用户
     */
    public void setTagsList(ArrayList<String> list) {
        // Replaces every chip; save false means reaching the limit here shows no dialog and keeps
        // the hint.
        cleanTags();
        createTags(list,false);
    }

    public void setHintStr(int hint){
        // The resource id is kept so that single mode can show the hint again after its chip is
        // removed.
        hintResId = hint;
        editText.setHint(mContext.getResources().getString(hint));
    }

    //剩余几条可添加
    public void setMoreHint(int more){
        // Zero clears the hint; any other count is put into the add_user_hint format string as
        // text.
        if (more==0){
            editText.setHint("");
        }else {
            String msg = String.format(mContext.getString(R.string.add_user_hint), String.valueOf(more));
            editText.setHint(msg);
        }
    }

    public void requreFocus(){
        // Same steps as FocusOnClickListener, but with no check against maxCount.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        inputmanger.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);//显示软键盘
        editText.setActivated(true);
        editText.setPressed(true);
        editText.setCursorVisible(true);
    }

    public void clearFous(){
        editText.clearFocus();
    }

    public void autoCreateTag(){
        // Lets a caller commit text still in the field, using the same length rule as Enter.
        if(editText.getText().toString().length()>minUserLength){
            ArrayList<String> list = new ArrayList<>();
            list.add(editText.getText().toString());
            createTags(list,true);
        }
    }

    public void setCanEmail(boolean canEmail) {
        this.canEmail = canEmail;
    }

    /**
         * 设置指针图片
         */
        public void setCursorDrawableRes(int resId, EditText mEditText) {
            // Sets TextView's private mCursorDrawableRes field by reflection; if the field cannot
            // be found or set, the exception is printed and the field keeps its current cursor.
            try {
                final Field drawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                drawableResField.setAccessible(true);
                drawableResField.set(mEditText, resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Suggestion adapter: mList holds every phone number, while data holds the latest filter
     * result that getCount, getItem and getView read.
     */
    public class AutoAdapter extends BaseAdapter implements Filterable{

        Context mContext;
        List<String> mList;
        int mResource;
        int maxWidth = 0;

        public AutoAdapter(@NonNull Context context, int resource, List<String> data) {
            this.mContext = context;
            this.mList = data;
            this.mResource = resource;
        }

        //自定义过滤器
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Keeps at most 5 entries, in mList order, whose uppercase form contains the
                    // uppercase constraint. For "13" over ["5130", "1399", "2000"] it yields
                    // ["5130", "1399"]; a null constraint yields an empty list.
                    FilterResults results = new FilterResults();
                    List<String> list = new ArrayList<>();
                    if(constraint!=null) {
                        for (String str : mList) {
                                if (str.toUpperCase().contains(constraint.toString().toUpperCase()) && list.size() < 5) {
                                    list.add(str);
                                }
                        }
                    }
                    results.count = list.size();
                    results.values = list;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Android runs performFiltering off the UI thread and publishResults on it, so
                    // data is only swapped here before the views are refreshed.
                    data = (List<String>) results.values;
                    refresh();
                }
            };
        }

        @Override
        public int getCount() {
            // data is null until the first filter result arrives, so the count is 0 until then.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        List<String> data;

        @Override
        public long getItemId(int i) {
            return i;
        }

        @NonNull
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
            // A new row is inflated from mResource for each call and filled with the filtered
            // entry at position i.
            view = LayoutInflater.from(mContext).inflate(mResource,null);
            TextView tv = view.findViewById(R.id.text);
            tv.setText(data.get(i));
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tv.measure(w, h);

            return view;
        }

        public void refresh(){
            int w;
            int h ;
            int max = 0;
            // Each entry is measured with no width limit, and the widest measured text width is
            // kept in max.
            for (int i=0;i<data.size();i++){
                View itemView = View.inflate(mContext, R.layout.drop_down_item, null);
                h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                itemView.measure(w, h);
                TextView tv = itemView.findViewById(R.id.text);
                tv.setText(data.get(i));
                w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                tv.measure(w, h);
                TLog.e("----------text宽度："+tv.getMeasuredWidth());
                if (max<=tv.getMeasuredWidth()){
                    max=tv.getMeasuredWidth();
                }
            }

            notifyDataSetChanged();
            TLog.e("----------最大宽度："+max+ DensityUtils.dp2px(mContext,mContext.getResources().getDimension(R.dimen.dp_12)));
            // The drop-down is sized to the widest entry plus extra width from R.dimen.dp_12, so
            // suggestions are not cut off.
            editText.setDropDownWidth(max+DensityUtils.dp2px(mContext,mContext.getResources().getDimension(R.dimen.dp_12)));
        }
    }

    /**
     * Exposes the inner field so callers can use text-field behaviour this class does not wrap.
     */
    public MyAutoCompleteTextView getEditText() {
        return editText;
    }
}

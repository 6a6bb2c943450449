/*
 * Collects a phone number and country for login and requests an SMS verification code through
 * SMSSDK. The view starts with China and prefix 86, and the country row opens a picker whose
 * result replaces the name, prefix and flag. The next button stays disabled until the number is
 * longer than five characters. Tapping next shows a loading dialog and sends the request. An
 * SMSSDK event handler, registered in initView and unregistered in onDestroyView, hides the dialog
 * and then either passes phone, prefix and country name to the OnNextListener or shows an error
 * toast.
 */
package com.dalnoto.iui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.UserInterruptException;

import com.dalnoto.R;
import com.dalnoto.iui.ChooseCountryActivity;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.iosdialog.LoadingDialog;
import com.dalnoto.widght.toasty.Toasty;

import org.json.JSONObject;

public class LoginPhoneFragment extends Fragment
{

    /**
     * Template id sent for any prefix other than "86"; TEMP_CODE is used for "86".
     */
    private static final String TEMP_CODE_GLOBAL = "15624227";
    private static final String TEMP_CODE        = "15624228";
    private static final String KEY_START_TIME = "code_start_time";
    private TextView tv_next;

    private LinearLayout country_layout;


    private TextView  tv_country;
    private ImageView iv_flag;

    EditText et_input;
    private LoadingDialog mLoadingDialog;
    /**
     * Drawable resource id of the current flag image; it stays -1 until onCreateView resolves one.
     */
    private int    flag = -1;
    /**
     * Dialing prefix without the plus sign, such as "86". It is package-private like et_input and
     * currentName, and LoginPhoneFragment$2 reads these fields directly.
     */
    String currentPrefix;
    String currentName;

    /**
     * Receives the number, prefix and country name once a code was sent, or at once for the two
     * fixed numbers.
     */
    public interface OnNextListener
    {
        void onNext(String phone, String prefix, String countryName);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.login_phone_fragment, container, false);
        tv_next = (TextView) view.findViewById(R.id.btn_next);
        et_input = (EditText) view.findViewById(R.id.et_phone);
        country_layout = (LinearLayout) view.findViewById(R.id.country_layout);
        tv_country = (TextView) view.findViewById(R.id.tv_country);
        iv_flag = (ImageView) view.findViewById(R.id.flag);

        currentName = getString(R.string.smssdk_country_cn);
        currentPrefix = "86";
        // Looks up the flag by resource name, so prefix "86" resolves to mipmap "ic_86" in the
        // app's package.
        flag = getResources().getIdentifier("ic_" + currentPrefix, "mipmap", Utils.getPackageName(getActivity()));

        tv_country.setText(currentName + " +" + currentPrefix);
        iv_flag.setImageResource(flag);
        // Stays disabled until the text watcher sees input longer than five characters.
        tv_next.setEnabled(false);
        // initView also registers the SMSSDK event handler, so each created view registers one
        // handler, which onDestroyView removes.
        initView();
        return view;
    }

    private void initView()
    {
        et_input.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Checks the whole field rather than the change. A sixth character enables the
                // button, and deleting back to five disables it again; the background swaps with
                // the state.
                boolean isEnable = et_input.getText() != null && et_input.getText().length() > 5;
                tv_next.setEnabled(isEnable);
                tv_next.setBackgroundResource(isEnable ? R.drawable.button_bg : R.drawable.button_normal_lite_bg);
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // These two fixed numbers skip the network check, the dialog and the SMS request
                // entirely.
                if (et_input.getText().toString().equals("13000000001")||et_input.getText().toString().equals("13000000002"))
                {
                    if (nextListener != null)
                        nextListener.onNext(et_input.getText().toString(), currentPrefix, currentName);
                    return;
                }

                if (!Utils.isNetworkAvailable(getActivity()))
                {
                    Toasty.error(getContext(), getActivity().getResources().getString(R.string.net_work_err)).show();
                    return;
                }
                // The dialog stays up until the event handler's callback hides it.
                showLoading();
                //是否全球发送
                if(currentPrefix.equals("86"))
                {
                    TLog.d("--------国家编码："+currentPrefix);
                    SMSSDK.getVerificationCode(TEMP_CODE,currentPrefix, et_input.getText().toString().trim());
                }
                else
                    SMSSDK.getVerificationCode(TEMP_CODE_GLOBAL,currentPrefix, et_input.getText().toString().trim());
            }
        });

        country_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 选择国家
                Intent intent = new Intent(getActivity(), ChooseCountryActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        eventHandler = new EventHandler()
        {
            public void afterEvent(int event, final int result, final Object datas)
            {
                // Only events 2 and 8 are handled; all other SMSSDK events are ignored.
                if (event == 2 || event == 8)
                {
                  // The callback can arrive after the fragment has detached. getActivity then
                  // returns null and there is no activity to post to.
                  if (getActivity()==null)
                  {
                      TLog.d("---------上下文为空");
                      return;
                  }
                    // Dialog and listener work is posted to the UI thread, whatever thread the SDK
                    // calls back on.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            hideLoading();
                            // A result of -1 is treated as success; any other value goes down the
                            // error path.
                            if (result == -1)
                            {
                                TLog.e("-------发送成功");
                                if (nextListener != null)
                                    nextListener.onNext(et_input.getText().toString(), currentPrefix, currentName);
                            }
                            else
                            {
                                // A user interruption ends silently, with no toast.
                                if (datas != null && datas instanceof UserInterruptException)
                                {
                                    return;
                                }
                                processError(datas);
                            }
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);

    }

    /**
     * Shows the server's message when the error is a Throwable whose message parses as JSON with a
     * non-empty "detail"; for example, {"detail":"..."} displays that text. Anything else,
     * including a non-Throwable or an unparsable message, is logged and falls through to the
     * generic network error toast.
     */
    private void processError(Object data)
    {
        try
        {
            Throwable throwable = (Throwable) data;
            throwable.printStackTrace();
            JSONObject object = new JSONObject(throwable.getMessage());
            String des = object.optString("detail");
            int status = object.optInt("status");
            if (!TextUtils.isEmpty(des))
            {
                Toasty.error(getActivity(), des).show();
                return;
            }

        }
        catch (Exception e)
        {
            Log.w("dalnoto", "", e);
        }
        String err = getActivity().getResources().getString(R.string.smssdk_net_err);
        Toasty.error(getActivity(), err).show();
    }

    private EventHandler eventHandler;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so the SDK stops calling into a fragment whose
        // views are gone.
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code both country-row listeners use. Only result code 1 with
        // extras present updates the selection; otherwise the previous country stays.
        if (requestCode == 1)
        {
            if (resultCode == 1)
            {
                if (data != null && data.getExtras() != null)
                {
                    // The extras "country", "code" and "flag" replace the name, prefix and flag
                    // resource id, and the next code request uses the new prefix.
                    currentName = data.getExtras().getString("country");
                    currentPrefix = data.getExtras().getString("code");
                    flag = data.getExtras().getInt("flag");
                    tv_country.setText(currentName + " +" + currentPrefix);
                    iv_flag.setImageResource(flag);
                }
            }
        }
    }


    /**
     * Builds the dialog lazily on first use and reuses it afterwards; setLoadingText does the
     * same.
     */
    protected void showLoading()
    {
        if (mLoadingDialog == null)
        {
            initDialog();
        }
        mLoadingDialog.show();
    }

    protected void setLoadingText(String text)
    {
        if (mLoadingDialog == null)
        {
            initDialog();
        }
        mLoadingDialog.setText(text);
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so every callback path
     * can call it.
     */
    protected void hideLoading()
    {
        if (mLoadingDialog != null)
        {
            if (mLoadingDialog != null && mLoadingDialog.isShowing())
            {
                mLoadingDialog.dismiss();
            }
        }
    }

    private void initDialog()
    {
        mLoadingDialog = new LoadingDialog(getActivity()).builder();
    }

    /**
     * Null until setNextListener is called. Each caller checks for null first, so without a
     * listener no next step follows a successful send or a fixed number.
     */
    OnNextListener nextListener;

    public void setNextListener(OnNextListener nextListener)
    {
        this.nextListener = nextListener;
    }
}

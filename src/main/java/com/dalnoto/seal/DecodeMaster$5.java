/*
 * Handles OK in the key dialog from showPswDialog. It builds a key from the typed text and tries
 * it on the captured secure content. If that fails, it marks the input as wrong and leaves the
 * dialog open for another try. If it succeeds, it saves the typed key on the note, opens the
 * content and closes the dialog.
 */
package com.dalnoto.seal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.data.data.CodeNote;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.utils.StringUtils;
import com.syvomex.chip.UniCodeHintType;
import com.syvomex.chip.UniCodeUtil;

import java.util.Map;

class DecodeMaster$5 implements View.OnClickListener {
	final DecodeMaster outer;
	final CodeNote codeNote;
	final MsgHistory msgHistory;
	final EditText keyInput;
	final String codeContent;
	final Context context;
	final TextView pswErrView;
	final DecodeMaster.OnStopDecodeListener decodeListener;
	final Dialog dialog;

	DecodeMaster$5(DecodeMaster paramDecodeMaster, CodeNote paramCodeNote, MsgHistory paramMsgHistory, EditText paramEditText, String paramString, Context paramContext, TextView paramTextView, DecodeMaster.OnStopDecodeListener paramOnStopDecodeListener, Dialog paramDialog) {
		this.outer = paramDecodeMaster;
		this.codeNote = paramCodeNote;
		this.msgHistory = paramMsgHistory;
		this.keyInput = paramEditText;
		this.codeContent = paramString;
		this.context = paramContext;
		this.pswErrView = paramTextView;
		this.decodeListener = paramOnStopDecodeListener;
		this.dialog = paramDialog;
	}

	@Override
	public void onClick(View v){
		// Key per model: "c" is the stored imSecret followed by the typed text, and "d" is the
		// SHA-256 of the creator's shortNo followed by the typed text; any other model passes an
		// empty key. Example: imSecret "s1" and typed "pw" give "s1pw".
		String desKey = "";
		switch (codeNote.getKeyModel()) {
			case "c":
				desKey = msgHistory.getImSecret()+ keyInput.getText().toString();
				break;
			case "d":
				desKey = Hash.getSHA256(codeNote.getUserShortNo())+ keyInput.getText().toString();
				break;
			default:
				break;
		}
		Map<UniCodeHintType, ?> result= UniCodeUtil.decodeSecureContent(codeContent, desKey);
		String content = (String)result.get(UniCodeHintType.CONTENT );
		if(StringUtils.isEmpty(content)){
			keyInput.setBackground(context.getResources().getDrawable(R.drawable.psw_err_bg));
			pswErrView.setVisibility(View.VISIBLE);
			keyInput.setTextColor(context.getResources().getColor(R.color.psw_err));
		}else {
			// Saved before routing, so the note handed to ReadActivity carries the typed key that
			// produced content.
			codeNote.setInputKey(keyInput.getText().toString());
			if(StringUtils.isEmpty(codeNote.getReadCountLimit())){
				outer.goToReadActivity(context, codeNote, content, msgHistory, decodeListener);
			}else {
				outer.numberRead(context, codeNote, content, msgHistory, decodeListener);
			}
			dialog.dismiss();
		}
	}
}

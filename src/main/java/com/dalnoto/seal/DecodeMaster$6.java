/*
 * Click listener for the cancel button of the key dialog from showPswDialog; a click only
 * dismisses the dialog, without calling the decode listener.
 */
package com.dalnoto.seal;

import android.app.Dialog;
import android.view.View;

class DecodeMaster$6 implements View.OnClickListener {
	final DecodeMaster outer;
	final Dialog dialog;

	DecodeMaster$6(DecodeMaster paramDecodeMaster, Dialog paramDialog) {
		this.outer = paramDecodeMaster;
		this.dialog = paramDialog;
	}

	@Override
	public void onClick(View v){
		this.dialog.dismiss();
	}
}

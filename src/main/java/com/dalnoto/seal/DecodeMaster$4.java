/*
 * Click listener for the negative button of the decodeSlientImg dialog; a click only dismisses
 * that dialog, so no decode runs and no decode listener is called.
 */
package com.dalnoto.seal;

import android.view.View;

import com.dalnoto.widght.Tip_Dialog;

class DecodeMaster$4 implements View.OnClickListener {
	final DecodeMaster outer;
	final Tip_Dialog dialog;

	DecodeMaster$4(DecodeMaster paramDecodeMaster, Tip_Dialog paramTip_Dialog) {
		this.outer = paramDecodeMaster;
		this.dialog = paramTip_Dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}

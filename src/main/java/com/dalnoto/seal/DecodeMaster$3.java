/*
 * Click listener for the positive button of the image dialog built in decodeSlientImg; it keeps
 * the context, image path and decode listener captured there and, on click, runs decodeGalleryImg
 * with them.
 */
package com.dalnoto.seal;

import android.content.Context;
import android.view.View;

class DecodeMaster$3 implements View.OnClickListener {
	final DecodeMaster outer;
	final Context context;
	final String path;
	final DecodeMaster.OnStopDecodeListener decodeListener;

	DecodeMaster$3(DecodeMaster paramDecodeMaster, Context paramContext, String paramString, DecodeMaster.OnStopDecodeListener paramOnStopDecodeListener) {
		this.outer = paramDecodeMaster;
		this.context = paramContext;
		this.path = paramString;
		this.decodeListener = paramOnStopDecodeListener;
	}

	@Override
	public void onClick(View v){
		outer.decodeGalleryImg(this.context, this.path, this.decodeListener);
	}
}

/*
 * Binds MapLocationActivity's @BindView fields to the views of map_location_fragment_layout and
 * releases them in unbind. A required view that is missing or has the wrong type makes the
 * constructor throw.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.dalnoto.R;

/**
 * Used as an Unbinder by the activity; the target reference is both the binding state and the
 * guard against unbinding twice.
 */
public class MapLocationActivity_ViewBinding implements Unbinder {
  private MapLocationActivity target;

  @UiThread
  public MapLocationActivity_ViewBinding(MapLocationActivity target) {
    // The decor view is the search root, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapLocationActivity_ViewBinding(MapLocationActivity target, View source) {
    this.target = target;

    // Each lookup checks both presence and class; tv_cancle is bound as an ImageView and tv_serach
    // as a TextView, so layout changes must keep those types.
    target.searchEditLayout = Utils.findRequiredViewAsType(source, R.id.search_edit_layout, "field 'searchEditLayout'", LinearLayout.class);
    target.searchNonmalLayout = Utils.findRequiredViewAsType(source, R.id.search_nonmal_layout, "field 'searchNonmalLayout'", LinearLayout.class);
    target.centerImage = Utils.findRequiredViewAsType(source, R.id.center_image, "field 'centerImage'", ImageView.class);
    target.mBmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mBmapView'", MapView.class);
    target.mCheckTipIv = Utils.findRequiredViewAsType(source, R.id.check_tip_iv, "field 'mCheckTipIv'", ImageView.class);
    target.locationIv = Utils.findRequiredViewAsType(source, R.id.location_iv, "field 'locationIv'", ImageView.class);
    target.tv_cancle = Utils.findRequiredViewAsType(source, R.id.cancle_tv, "field 'tv_cancle'", ImageView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'tv_save'", TextView.class);
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mJARecyclerView'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.search_address_et, "field 'et_search'", EditText.class);
    target.clearInputIv = Utils.findRequiredViewAsType(source, R.id.clear_input_iv, "field 'clearInputIv'", ImageView.class);
    target.tv_serach = Utils.findRequiredViewAsType(source, R.id.search_address_tv, "field 'tv_serach'", TextView.class);
    target.searchNoDataLayout = Utils.findRequiredViewAsType(source, R.id.search_no_data_layout, "field 'searchNoDataLayout'", LinearLayout.class);
    target.tv_search_nodata = Utils.findRequiredViewAsType(source, R.id.search_no_data_tv, "field 'tv_search_nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLocationActivity target = this.target;
    // Reading target into a local first lets the field be nulled before the views are cleared, so
    // a second call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views once the binding is
    // released.
    target.searchEditLayout = null;
    target.searchNonmalLayout = null;
    target.centerImage = null;
    target.mBmapView = null;
    target.mCheckTipIv = null;
    target.locationIv = null;
    target.tv_cancle = null;
    target.tv_save = null;
    target.mJARecyclerView = null;
    target.et_search = null;
    target.clearInputIv = null;
    target.tv_serach = null;
    target.searchNoDataLayout = null;
    target.tv_search_nodata = null;
  }
}

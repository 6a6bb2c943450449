/*
 * Lists the dangerous permissions the manifest requests, each with its current grant state, and
 * sends any tap to this app's system details page. onFindView fills the name list once from
 * PackageManager, keeping only names whose base protection level is dangerous. The adapter checks
 * the grant state again on every bind, and onResume rebinds every row, so changes made in settings
 * show when the user returns.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.utils.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions the app asks the user for (the dangerous ones of its manifest), each with its
 * state; a tap opens the app's page in the system settings, where they are changed.
 */
public class PermissonListActivity extends BaseActivity {
    /**
     * Filled once in onFindView, in the manifest's requestedPermissions order; each row reads its
     * name by position from here.
     */
    private final List<String> permissions = new ArrayList<>();
    private PermissionAdapter adapter;

    @Override
    protected int getContentResId() {
        return R.layout.permission_list_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        initStatusBar();
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PermissionAdapter();
        recyclerView.setAdapter(adapter);
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none, which leaves the list
            // empty.
            if (info.requestedPermissions != null) {
                for (String name : info.requestedPermissions) {
                    if (isDangerous(pm, name)) {
                        permissions.add(name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package cannot be found, the failure is only logged and the list stays
            // empty.
            TLog.e("permissions: " + e.getMessage());
        }
    }

    private static boolean isDangerous(PackageManager pm, String name) {
        try {
            PermissionInfo pi = pm.getPermissionInfo(name, 0);
            // Masking keeps only the base level, so a permission that is dangerous and also
            // carries extra flag bits still counts as dangerous.
            return (pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A name the system does not know is treated as not dangerous and is left off the
            // list.
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the user may have changed a permission in the system settings
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    final void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with the own package name opens this app's details page, where the user
        // changes permissions.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private String label(String name) {
        try {
            CharSequence label = getPackageManager().getPermissionInfo(name, 0).loadLabel(getPackageManager());
            // When a permission has no label, loadLabel gives back the name itself, so the code
            // falls back to the last segment: "android.permission.CAMERA" shows as "CAMERA", and a
            // name with no dot is shown whole.
            if (label != null && !label.toString().equals(name)) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // shown by its name
        }
        return name.substring(name.lastIndexOf('.') + 1);
    }

    class PermissionAdapter extends RecyclerView.Adapter<PermissionHolder> {
        @NonNull
        @Override
        public PermissionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PermissionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_permission, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PermissionHolder holder, int position) {
            String name = permissions.get(position);
            // The grant state is queried at bind time and never cached, so rebinding is enough to
            // refresh it.
            boolean granted = ContextCompat.checkSelfPermission(PermissonListActivity.this, name) == PackageManager.PERMISSION_GRANTED;
            holder.tv_name.setText(label(name));
            holder.tv_state.setText(granted ? R.string.permission_granted : R.string.permission_denied);
            // Every row opens the same settings page, because single permissions are changed there
            // and not here.
            holder.itemView.setOnClickListener(v -> openSettings());
        }

        @Override
        public int getItemCount() {
            return permissions.size();
        }
    }

    static class PermissionHolder extends RecyclerView.ViewHolder {
        final TextView tv_name;
        final TextView tv_state;

        PermissionHolder(@NonNull View itemView) {
            super(itemView);
            // Both ids must exist in item_for_permission; otherwise findViewById returns null and
            // binding a row fails.
            tv_name = itemView.findViewById(R.id.name);
            tv_state = itemView.findViewById(R.id.state);
        }
    }
}

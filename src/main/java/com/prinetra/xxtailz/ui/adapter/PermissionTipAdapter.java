/*
 * Shows permission tips in a RecyclerView. The static setupPermissionList builds the adapter, a
 * row holder and the spacing, then attaches them to the list. Callers then take the adapter back
 * from the RecyclerView and give it data with updatePermissions.
 */
package com.prinetra.xxtailz.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetra.common_work.bean.PermissionTipBean;
import com.prinetra.xxtailz.R;

import app.databinding.PermissionItemBinding;

import java.util.List;

public class PermissionTipAdapter extends DataBindingAdapter {

    /**
     * Does not return the adapter; callers fetch it again with getAdapter on the list.
     */
    public static void setupPermissionList(RecyclerView permList) {
        PermissionTipAdapter adapter = new PermissionTipAdapter();
        adapter.setLayoutId(R.layout.dialog_item_permission_tip);
        adapter.setHolderFactory(new HolderFactory() {
            @Override
            public Holder createHolder() {
                return new Holder() {

                    private PermissionItemBinding binding;

                    @Override
                    public void bind(List<AdapterItem> items, AdapterItem item, int position) {
                        super.bind(items, item, position);
                        PermissionTipBean bean = (PermissionTipBean) item.getData();
                        binding.icon.setImageResource(bean.getIcon());
                        // An icon id of 0 means the permission has no icon, so the image view is
                        // removed from the layout.
                        binding.icon.setVisibility(bean.getIcon() == 0 ? View.GONE : View.VISIBLE);
                        binding.name.setText(bean.getPermName());
                        binding.description.setText(bean.getPermDesc());
                    }

                    @Override
                    public void setBinding(ViewDataBinding viewDataBinding) {
                        binding = (PermissionItemBinding) viewDataBinding;
                    }
                };
            }
        });
        permList.setLayoutManager(new LinearLayoutManager(permList.getContext()));
        // Resolves the dimension to whole pixels for the device density. The same value is passed
        // as the first three spacing arguments, with 0 as the fourth and null as the last.
        int space = getDimenPixelSize(R.dimen.dimen_38, permList.getContext());
        permList.addItemDecoration(new SpaceItemDecoration(space, space, space, 0, null));
        permList.setAdapter(adapter);
    }

    public static int getDimenPixelSize(int resId, Context context) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Replaces the whole item list with a freshly wrapped one, then redraws.
     */
    public void updatePermissions(List<PermissionTipBean> permissions) {
        setItems(AdapterItem.wrap(permissions));
        notifyDataSetChanged();
    }
}

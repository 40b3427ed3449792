/*
 * Shows a list of grades with single selection. bindRecycler wires a RecyclerView, the row layout
 * and a holder factory, and updateGrades replaces the rows. Each holder reaches the adapter
 * through its factory. On a click it tells the listener, clears the previously clicked grade,
 * marks the new one and redraws every row, so the check icons follow each bean's selected flag.
 */
package com.prinetra.xxtailz.ui.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SelectItemBinding;

import com.prinetra.xxtailz.R;
import com.prinetra.xxtailz.bean.GradeBean;

import java.util.List;

public class GradeAdapter extends DataBindingAdapter {

    /**
     * Grade clicked most recently, or null before any click; only used to clear the previous mark.
     */
    private GradeBean selectedGrade;
    /**
     * Hands the adapter and listener to every holder so they can share the selection state.
     */
    private static class GradeHolderFactory extends HolderFactory {
        private final GradeAdapter adapter;
        private final GradeSelectListener listener;
        private GradeHolderFactory(GradeAdapter adapter, GradeSelectListener listener) {
            this.adapter = adapter;
            this.listener = listener;
        }
        @Override
        public Holder createHolder() {
            return new GradeItemHolder(this);
        }

        private static class GradeItemHolder extends Holder {
            private final GradeHolderFactory factory;
            private SelectItemBinding binding;
            private GradeItemHolder(GradeHolderFactory factory) {
                this.factory = factory;
            }
            @Override
            public void bind(List<AdapterItem> items, AdapterItem item, int position) {
                super.bind(items, item, position);
                GradeBean gradeBean = (GradeBean) item.getData();
                // Single selection: clear the previous grade before marking this one
                binding.getRoot().setOnClickListener(v -> {
                    // The listener is called before the flags change, so inside the callback the
                    // clicked bean is not yet marked selected.
                    GradeSelectListener listener = factory.listener;
                    if (listener != null) listener.onGradeSelected(gradeBean);
                    if (factory.adapter.selectedGrade != null) factory.adapter.selectedGrade.setSelected(false);
                    gradeBean.setSelected(true);
                    factory.adapter.selectedGrade = gradeBean;
                    // A full redraw is needed so the previously selected row also rebinds and
                    // shows the unselected icon.
                    factory.adapter.notifyDataSetChanged();
                });
                int select = gradeBean.isSelected() ? R.mipmap.icon_search_selected : R.mipmap.icon_search_unselected;
                binding.select.setImageResource(select);
                binding.grade.setText(gradeBean.getDes());
            }

            @Override
            public void setBinding(ViewDataBinding viewDataBinding) {
                binding = (SelectItemBinding) viewDataBinding;
            }
        }
    }

    /**
     * Attaches this adapter to the list with a vertical layout manager and turns off nested
     * scrolling for the list.
     */
    public void bindRecycler(RecyclerView recyclerView, GradeSelectListener listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this);
        setLayoutId(R.layout.choose_grade_item);
        setHolderFactory(new GradeHolderFactory(this, listener));
    }

    /**
     * Clears and refills the adapter's own item list in place instead of swapping in a new list.
     */
    public void updateGrades(List<GradeBean> myGrades) {
        getItems().clear();
        getItems().addAll(AdapterItem.wrap(myGrades));
        notifyDataSetChanged();
    }

    public interface GradeSelectListener {
        void onGradeSelected(GradeBean grade);
    }
}

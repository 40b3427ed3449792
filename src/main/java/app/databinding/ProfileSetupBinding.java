/*
 * Locates the profile-setup views and, unlike the other bindings here, binds one variable, sex,
 * whose value drives the visibility of two layouts. mapBindings fills a 21-slot array: ids fill
 * slots 3 to 20, slot 0 is the root FrameLayout and slot 2 is kept as sexLayout. setVariable with
 * id 2 goes to setSex, which stores the value, sets bit 0x1 and requests a rebind. invalidateAll
 * sets bit 0x2. executeBindings runs the visibility logic when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetra.xxtailz.R;

public class ProfileSetupBinding extends ProfileSetupBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 0, 1 and 2 have no id in this table, yet the constructor casts and uses them. Slot 0
     * is the root, and slots 1 and 2 are cast to ConstraintLayout.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.top_bg, 3);
        viewsWithIds.put(R.id.top_bg3, 4);
        viewsWithIds.put(R.id.set_head_tip1, 5);
        viewsWithIds.put(R.id.head, 6);
        viewsWithIds.put(R.id.set_head_tip2, 7);
        viewsWithIds.put(R.id.nickNameCl, 8);
        viewsWithIds.put(R.id.nicknameTip, 9);
        viewsWithIds.put(R.id.nickname, 10);
        viewsWithIds.put(R.id.sexCl, 11);
        viewsWithIds.put(R.id.man, 12);
        viewsWithIds.put(R.id.woman, 13);
        viewsWithIds.put(R.id.gradeCl, 14);
        viewsWithIds.put(R.id.grade, 15);
        viewsWithIds.put(R.id.save, 16);
        viewsWithIds.put(R.id.skip, 17);
        viewsWithIds.put(R.id.arrow_back, 18);
        viewsWithIds.put(R.id.actionBarBottomLine, 19);
        viewsWithIds.put(R.id.gradeRv, 20);
    }

    public final FrameLayout rootFrame;

    public final ConstraintLayout sexLayout;

    public long dirtyFlags;

    public ProfileSetupBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 21, includes, viewsWithIds));
    }

    public ProfileSetupBinding(DataBindingComponent component, View view, Object[] objs) {
        // Arguments follow the base constructor's order, not slot order. objs[19] goes first and
        // objs[1] twelfth, so each cast must stay paired with its position.
        super(component, view, 0
                , (View) objs[19]
                , (ImageView) objs[18]
                , (TextView) objs[15]
                , (ConstraintLayout) objs[14]
                , (RecyclerView) objs[20]
                , (ImageView) objs[6]
                , (ImageView) objs[12]
                , (ConstraintLayout) objs[8]
                , (EditText) objs[10]
                , (TextView) objs[9]
                , (TextView) objs[16]
                , (ConstraintLayout) objs[1]
                , (TextView) objs[5]
                , (TextView) objs[7]
                , (ConstraintLayout) objs[11]
                , (TextView) objs[17]
                , (ImageView) objs[3]
                , (ImageView) objs[4]
                , (ImageView) objs[13]
                );
        // All bits are set until invalidateAll below replaces them with 0x2.
        this.dirtyFlags = -1L;

        this.rootFrame = (FrameLayout) objs[0];
        this.rootFrame.setTag(null);

        // Kept as its own field because executeBindings changes its visibility.
        this.sexLayout = (ConstraintLayout) objs[2];
        this.sexLayout.setTag(null);

        this.manLayout.setTag(null);

        this.setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // invalidateAll uses bit 0x2 and setSex uses bit 0x1. The 0x3 mask in executeBindings
            // therefore reruns the visibility logic after either one.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted, and any other id returns false. The value is cast to
        // Integer, so an object of another type throws ClassCastException.
        if (2 == variableId) {
            setSex((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSex(Integer Sex) {
        // The value is stored before the flag is set, so the pass that requestRebind triggers
        // reads the new sex. notifyPropertyChanged(2) tells observers of property id 2, the same
        // id setVariable accepts.
        this.sex = Sex;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags under the lock. A setSex call during the pass then sets a
        // fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int sexInt1 = 0;
        Integer Sex = this.sex;

        int sexIntGetIntSex20 = 0;
        boolean sexIntGetIntSex21 = false;
        boolean sexIntGetIntSex2 = false;
        int sexIntGetIntSex1 = 0;
        if ((dirtyFlags & 0x3L) != 0) {



                // A null sex leaves the value at 0, which matches neither 1 nor 2, so both layouts
                // become INVISIBLE.
                if (Sex != null) {
                    sexIntGetIntSex20 = ViewDataBinding.safeUnbox(Sex);
                }


                // sex == 2
                sexIntGetIntSex21 = (sexIntGetIntSex20) == (2);
                // sex == 1
                sexIntGetIntSex2 = (sexIntGetIntSex20) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(sexIntGetIntSex21) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(sexIntGetIntSex2) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // sex == 2 ? View.VISIBLE : View.INVISIBLE
                sexIntGetIntSex1 = ((sexIntGetIntSex21) ? (0) : (4));
                // sex == 1 ? View.VISIBLE : View.INVISIBLE
                sexInt1 = ((sexIntGetIntSex2) ? (0) : (4));

        }
        // Runs only when bit 0x1 or 0x2 was set. For example, sex 2 gives sexLayout 0 (VISIBLE)
        // and manLayout 4 (INVISIBLE), sex 1 gives the reverse, and any other value hides both.
        if ((dirtyFlags & 0x3L) != 0) {

            this.sexLayout.setVisibility(sexIntGetIntSex1);
            this.manLayout.setVisibility(sexInt1);
        }
    }
}

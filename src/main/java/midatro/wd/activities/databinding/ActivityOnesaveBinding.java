/*
 * Connects the activity_onesave layout to a click handler through Android data binding. The
 * constructor maps the layout's views into fields and marks everything dirty. setClickHandler
 * stores a new handler and sets a dirty bit, and the framework then runs executeBindings. That
 * pass attaches one shared OnClickListenerImpl, which forwards clicks to the handler, to both the
 * back button and the start/stop button. Outside the constructor, mDirtyFlags is read and changed
 * only while holding this binding's own monitor.
 */
package midatro.wd.activities.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.backupsdcard.OneSaveActivity;
import com.SelvoTro.backupsdcard.ProgressView;
import com.SelvoTro.themecolor.view.ColorTextView;

import midatro.wd.activities.R;

public class ActivityOnesaveBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Last handler passed to setClickHandler; it may be null, in which case the next binding pass
     * removes the click listeners.
     */
    private OneSaveActivity.BindingClickHandler mClickHandler;
    /**
     * A single listener reused across binding passes; it is created on the first pass that sees a
     * non-null handler and afterwards only re-pointed through setValue.
     */
    private OnClickListenerImpl mClickHandlerOnClickListenerAndroidViewViewOnClickListener;
    /**
     * Bit value 1 means the click handler changed, bit value 2 means a full rebind was requested,
     * and zero means nothing is pending.
     */
    private long mDirtyFlags;
    public final ImageView ivOneSaveTopBarBackBtn;
    private final RelativeLayout mboundView0;
    public final ProgressView pvOneSaveLoadingProgress;
    public final RelativeLayout rlOneSaveTopBar;
    public final ColorTextView tvOneSaveStartStopBackupBtn;
    public final TextView tvOneSaveTopBarTitle;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private OneSaveActivity.BindingClickHandler value;

        /**
         * Returns null for a null handler, so the caller passes null to setOnClickListener and
         * clears the listener instead of attaching one whose onClick would dereference null.
         */
        public OnClickListenerImpl setValue(OneSaveActivity.BindingClickHandler value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            // The same instance serves both buttons, so the handler receives the clicked view to
            // tell them apart.
            this.value.onClickListener(arg0);
        }
    }

    static {
        // Views found by resource id; each value is that view's index in the array mapBindings
        // returns. Indices 0 to 2 are not listed here; those are the root and the two buttons,
        // which the constructor reads from the array and whose tags it resets.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_oneSave_topBar, 3);
        sViewsWithIds.put(R.id.tv_oneSave_topBar_title, 4);
        sViewsWithIds.put(R.id.pv_oneSave_loading_progress, 5);
    }

    public ActivityOnesaveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits set at first; invalidateAll right below narrows this to 2, which still makes
        // the first pass bind the listeners.
        this.mDirtyFlags = -1;
        // 6 is the total number of mapped views, indices 0 through 5.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivOneSaveTopBarBackBtn = (ImageView) bindings[1];
        this.ivOneSaveTopBarBackBtn.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pvOneSaveLoadingProgress = (ProgressView) bindings[5];
        this.rlOneSaveTopBar = (RelativeLayout) bindings[3];
        this.tvOneSaveStartStopBackupBtn = (ColorTextView) bindings[2];
        this.tvOneSaveStartStopBackupBtn.setTag(null);
        this.tvOneSaveTopBarTitle = (TextView) bindings[4];
        // Tags the root view with this binding.
        setRootTag(root);
        // Schedules the first executeBindings; with no handler set yet, that pass sets both click
        // listeners to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR, so a pending handler bit is overwritten; the mask 3 used
            // in executeBindings covers both bits, so the next pass still rebinds everything.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // 1 is BR.clickHandler; any other id returns false because this layout declares no
            // other variable. A value of the wrong type makes the cast throw ClassCastException.
            case 1:
                setClickHandler((OneSaveActivity.BindingClickHandler) variable);
                return true;
            default:
                return false;
        }
    }

    public void setClickHandler(OneSaveActivity.BindingClickHandler ClickHandler) {
        // The field is written outside the lock; only the dirty bit is set under it.
        this.mClickHandler = ClickHandler;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Reports property id 1 (BR.clickHandler) to observers of this binding, then asks for a
        // rebind pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public OneSaveActivity.BindingClickHandler getClickHandler() {
        return this.mClickHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound in this layout, so a field change never needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock: a setter that runs during this pass sets its bit
        // again and requests another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnClickListenerImpl onClickListenerImpl = null;
        OneSaveActivity.BindingClickHandler clickHandler = this.mClickHandler;
        // A listener is prepared only when a relevant bit is set and the handler is non-null. For
        // example, flags 1 with handler h reuses or creates the shared instance and points it at
        // h.
        if (!((dirtyFlags & 3) == 0 || clickHandler == null)) {
            OnClickListenerImpl temp;
            if (this.mClickHandlerOnClickListenerAndroidViewViewOnClickListener == null) {
                temp = new OnClickListenerImpl();
                this.mClickHandlerOnClickListenerAndroidViewViewOnClickListener = temp;
            } else {
                temp = this.mClickHandlerOnClickListenerAndroidViewViewOnClickListener;
            }
            onClickListenerImpl = temp.setValue(clickHandler);
        }
        // With a null handler this still runs and passes null, which removes earlier listeners.
        // Both buttons always receive the same listener.
        if ((dirtyFlags & 3) != 0) {
            this.ivOneSaveTopBarBackBtn.setOnClickListener(onClickListenerImpl);
            this.tvOneSaveStartStopBackupBtn.setOnClickListener(onClickListenerImpl);
        }
    }

    public static ActivityOnesaveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOnesaveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which adds the inflated layout to root when attachToRoot
        // is true.
        return (ActivityOnesaveBinding) DataBindingUtil.inflate(inflater, R.layout.activity_onesave, root, attachToRoot, bindingComponent);
    }

    public static ActivityOnesaveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOnesaveBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the tag check in bind applies.
        return bind(inflater.inflate(R.layout.activity_onesave, null, false), bindingComponent);
    }

    public static ActivityOnesaveBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOnesaveBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this exact string; any other tag ends in RuntimeException.
        // Because equals is called on the literal, a null tag also fails there without a
        // NullPointerException.
        if ("layout/activity_onesave_0".equals(view.getTag())) {
            return new ActivityOnesaveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

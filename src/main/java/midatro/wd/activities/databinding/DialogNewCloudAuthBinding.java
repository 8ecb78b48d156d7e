/*
 * Binds the dialog_new_cloud_auth layout for Android data binding and exposes its input field, two
 * tip texts, two images and the button container as public fields. The layout declares no
 * variables and no observable fields, so the only state after construction is a single dirty bit.
 * Each binding pass only clears that bit and does not touch any view. Callers read and change the
 * views directly through the fields.
 */
package midatro.wd.activities.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.dialog.basedialog.BaseButtonDialog;

import midatro.wd.activities.R;

public class DialogNewCloudAuthBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Only bit value 1 is used: invalidateAll sets it and executeBindings clears it.
     */
    private long mDirtyFlags;
    public final BaseButtonDialog bbdNewBaiduCloudBaseBtn;
    public final EditText etNewBaiduCloudInputContent;
    public final ImageView ivNewBaiduCloudRefreshBtn;
    public final ImageView ivNewBaiduCloudShwoAuthPic;
    private final LinearLayout mboundView0;
    public final TextView tvBaiduCloudErrorTip;
    public final TextView tvNewBaiduCloudInputTip;

    static {
        // Every child view is located by resource id. Index 0 is the root and is not listed here,
        // so it is the only view whose tag the constructor resets.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_new_baiduCloud_inputTip, 1);
        sViewsWithIds.put(R.id.tv_baiduCloud_errorTip, 2);
        sViewsWithIds.put(R.id.et_new_baiduCloud_inputContent, 3);
        sViewsWithIds.put(R.id.iv_new_baiduCloud_shwoAuthPic, 4);
        sViewsWithIds.put(R.id.iv_new_baiduCloud_refreshBtn, 5);
        sViewsWithIds.put(R.id.bbd_new_baiduCloud_baseBtn, 6);
    }

    public DialogNewCloudAuthBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set; invalidateAll right after narrows it to 1.
        this.mDirtyFlags = -1;
        // 7 is the total view count, indices 0 through 6.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Array indices follow the id map above; for example, index 6 is the view with id
        // bbd_new_baiduCloud_baseBtn.
        this.bbdNewBaiduCloudBaseBtn = (BaseButtonDialog) bindings[6];
        this.etNewBaiduCloudInputContent = (EditText) bindings[3];
        this.ivNewBaiduCloudRefreshBtn = (ImageView) bindings[5];
        this.ivNewBaiduCloudShwoAuthPic = (ImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBaiduCloudErrorTip = (TextView) bindings[2];
        this.tvNewBaiduCloudInputTip = (TextView) bindings[1];
        setRootTag(root);
        // Schedules one binding pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true until the first pass has run, because only invalidateAll sets the flag.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flag is the whole pass: with no expressions to evaluate,
            // hasPendingBindings becomes false afterwards.
            this.mDirtyFlags = 0;
        }
    }

    public static DialogNewCloudAuthBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogNewCloudAuthBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the layout resource; attachToRoot decides whether the
        // result is added to root.
        return (DialogNewCloudAuthBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_new_cloud_auth, root, attachToRoot, bindingComponent);
    }

    public static DialogNewCloudAuthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogNewCloudAuthBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the tag check in bind applies.
        return bind(inflater.inflate(R.layout.dialog_new_cloud_auth, null, false), bindingComponent);
    }

    public static DialogNewCloudAuthBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogNewCloudAuthBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root tag other than this exact string throws RuntimeException. Since equals is
        // called on the literal, a null tag also fails there without a NullPointerException.
        if ("layout/dialog_new_cloud_auth_0".equals(view.getTag())) {
            return new DialogNewCloudAuthBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

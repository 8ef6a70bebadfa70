/*
 * Binds a loading layout made of a root RelativeLayout, a ProgressBar and a TextView whose text
 * follows the text LiveData of a TextItemVM. Setting the player, or a change in that LiveData,
 * raises a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears the
 * flags under the lock, re-registers the observer on the current LiveData and copies its value
 * into the text view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoadingBinding  extends ProgressTextBindingRoot {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the progress bar's view id to slot 2 of the bindings array, which the private
        // constructor casts to ProgressBar.
        sViewsWithIds.put(app.bootstrap.ViewIds.progressBar, 2);
    }

    public LoadingBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the text view, 2 the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LoadingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Tags are cleared once mapBindings has read them.
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings finds every view field already set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x4 alone is enough, because executeBindings redoes all its
            // work whenever any bit of 0x7 is set.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlayer(@Nullable viewmodel.TextItemVM Player) {
        this.mPlayer = Player;
        synchronized(this) {
            // 0x2 makes the next pass look up the new player's text LiveData afresh.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.bootstrap.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeText((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeText(androidx.lifecycle.MutableLiveData<java.lang.String> Text, int fieldId) {
        // Only a whole-value change (BR._all) marks 0x1. Any other field id returns false, so no
        // rebind is requested.
        if (fieldId == app.bootstrap.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change arriving while views update sets new bits
            // for the next pass instead of being wiped.
            mDirtyFlags = 0;
        }
        java.lang.String playerGetTextGetValue = null;
        viewmodel.TextItemVM Player = mPlayer;
        androidx.lifecycle.LiveData<java.lang.String> playerText = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (Player != null) {
                    // read Player.text
                    playerText = Player.getText();
                }
                // Slot 0 matches case 0 in onFieldChange. Passing null when there is no player
                // drops any earlier observer.
                updateLiveDataRegistration(0, playerText);


                if (playerText != null) {
                    // read Player.text.value
                    playerGetTextGetValue = playerText.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // No player, no LiveData or a null value all give null text here.
            app.binding.text.TextBindingAdapters.setText(this.textView , playerGetTextGetValue);
        }
    }
    // 0x1 text, 0x2 player, 0x4 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete reward screen binding; all view lookups happen in the abstract parent's constructor,
 * which this constructor simply calls.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_reward.xml. */
public class ActivityRewardBindingImpl extends ActivityRewardBinding {
  public ActivityRewardBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}

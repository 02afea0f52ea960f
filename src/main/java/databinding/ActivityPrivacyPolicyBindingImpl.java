/*
 * Concrete binding for the privacy policy layout; it adds nothing and hands the component and root
 * view to its abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_privacy_policy.xml. */
public class ActivityPrivacyPolicyBindingImpl extends ActivityPrivacyPolicyBinding {
  public ActivityPrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}

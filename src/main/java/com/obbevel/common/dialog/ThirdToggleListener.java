/*
 * Writes each change of the third checkbox straight into the factory's SessionStore; this listener
 * has no other effect.
 */
package com.obbevel.common.dialog;

import android.widget.CompoundButton;

final class ThirdToggleListener implements CompoundButton.OnCheckedChangeListener {

	final DialogFactory factory;

	ThirdToggleListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			factory.settings.setThirdEnabled(true);

		} else {
			factory.settings.setThirdEnabled(false);

		}

	}
}

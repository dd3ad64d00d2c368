/*
 * Writes each change of the extra checkbox straight into the factory's SessionStore; this listener
 * has no other effect.
 */
package com.obbevel.common.dialog;

import android.widget.CompoundButton;

final class ExtraToggleListener implements CompoundButton.OnCheckedChangeListener {

	final DialogFactory factory;

	ExtraToggleListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			factory.settings.setExtraEnabled(true);

		} else {
			factory.settings.setExtraEnabled(false);

		}

	}
}

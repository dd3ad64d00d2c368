/*
 * Writes each change of the hint checkbox straight into the factory's SessionStore; this listener
 * has no other effect.
 */
package com.obbevel.common.dialog;

import android.widget.CompoundButton;

final class HintToggleListener implements CompoundButton.OnCheckedChangeListener {

	final DialogFactory factory;

	HintToggleListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			factory.settings.setHintEnabled(true);

		} else {
			factory.settings.setHintEnabled(false);

		}

	}

}

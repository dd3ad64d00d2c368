/*
 * Stores the sound checkbox state and switches SoundManager to match. Enabling goes through the
 * singleton instance, while disabling uses a static call.
 */
package com.obbevel.common.dialog;

import android.widget.CompoundButton;

import com.obbevel.common.sound.SoundManager;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

	final DialogFactory factory;

	SoundToggleListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			factory.settings.setSoundEnabled(true);
			SoundManager.getInstance().enable();

		} else {
			factory.settings.setSoundEnabled(false);
			SoundManager.disable();

		}
	}

}

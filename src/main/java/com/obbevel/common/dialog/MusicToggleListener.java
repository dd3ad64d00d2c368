/*
 * Writes each change of the music checkbox into the factory's SessionStore; only the stored
 * setting changes here.
 */
package com.obbevel.common.dialog;

import android.widget.CompoundButton;

final class MusicToggleListener implements CompoundButton.OnCheckedChangeListener {

	final DialogFactory factory;

	MusicToggleListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			factory.settings.setMusicEnabled(true);

		} else {
			factory.settings.setMusicEnabled(false);

		}

	}

}

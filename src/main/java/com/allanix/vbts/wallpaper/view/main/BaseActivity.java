/*
 * Base for activities that take the light or dark theme from the "theme_dark" preference, which
 * defaults to light. While alive they stay registered with the theme-change observable and
 * recreate themselves when it notifies, so the new theme applies.
 */
package com.allanix.vbts.wallpaper.view.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.allanix.vbts.wallpaper.view.observables.ThemeChangeObservable;

import java.util.Observable;
import java.util.Observer;

public class BaseActivity extends AppCompatActivity implements Observer {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ThemeChangeObservable.getInstance().addObserver(this);

		// The theme is set before subclasses inflate content, so their setContentView must come
		// after this super call.
		if (SharedPreferenceUtil.getInstance().getBoolean("theme_dark", false)) {
			setTheme(R.style.DarkTheme);
		} else {
			setTheme(R.style.LightTheme);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ThemeChangeObservable.getInstance().deleteObserver(this);
	}

	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof ThemeChangeObservable) {
			recreate();
		}
	}
}

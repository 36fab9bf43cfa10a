/*
 * Wires the fullscreen photo screen's views and click handlers into the activity, and undoes that
 * wiring later. bind looks up each required view by id in the source and casts it into the
 * target's field. For the five feature buttons it also attaches a debouncing listener that
 * forwards taps to the matching activity method, and it records each button view in the returned
 * unbinder. unbind may run only once: it nulls the target's view fields and detaches the five
 * listeners, and a second call throws.
 */
package com.allanix.vbts.wallpaper.view.fullscreen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.view.support.MyViewPager;

public class FullscreenPhotoActivity$$ViewBinder<T extends FullscreenPhotoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each button view can be stored in it as soon as that
    // view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field or method that needed the view, for the error raised
    // when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.fullscreen_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.fullscreen_content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.feature_layout, "field 'mFeatureBar'");
    target.mFeatureBar = finder.castView(view, R.id.feature_layout, "field 'mFeatureBar'");
    // One view serves both as the mParallaxRow field and as the parallax click target, so a single
    // lookup feeds both the cast and the listener.
    view = finder.findRequiredView(source, R.id.btn_feature_parallax, "field 'mParallaxRow' and method 'onFeatureParallaxClick'");
    target.mParallaxRow = finder.castView(view, R.id.btn_feature_parallax, "field 'mParallaxRow'");
    unbinder.parallaxButton = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so one fast
    // double tap cannot start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureParallaxClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_parallax, "field 'mTvParallax'");
    target.mTvParallax = finder.castView(view, R.id.tv_parallax, "field 'mTvParallax'");
    // This button and the three after it have only click methods and no activity field, so the
    // unbinder's reference is the only way to detach their listeners later.
    view = finder.findRequiredView(source, R.id.btn_feature_wallpaper, "method 'onFeatureWallpaperClick'");
    unbinder.wallpaperButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureWallpaperClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_save, "method 'onFeatureSaveClick'");
    unbinder.saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_share, "method 'onFeatureShareClick'");
    unbinder.shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_exit, "method 'onFeatureExitClick'");
    unbinder.exitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureExitClick();
      }
    });
    return unbinder;
  }

  /**
   * Subclass binders can override this to supply their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FullscreenPhotoActivity> implements Unbinder {
    /**
     * Nulled after the first unbind, which makes it the once-only marker checked in unbind().
     */
    private T target;

    View parallaxButton;

    View wallpaperButton;

    View saveButton;

    View shareButton;

    View exitButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    /**
     * The parallax listener is removed through parallaxButton rather than target.mParallaxRow,
     * because that field is nulled on the next line.
     */
    protected void unbind(T target) {
      target.mContentView = null;
      target.mFeatureBar = null;
      parallaxButton.setOnClickListener(null);
      target.mParallaxRow = null;
      target.mTvParallax = null;
      wallpaperButton.setOnClickListener(null);
      saveButton.setOnClickListener(null);
      shareButton.setOnClickListener(null);
      exitButton.setOnClickListener(null);
    }
  }
}

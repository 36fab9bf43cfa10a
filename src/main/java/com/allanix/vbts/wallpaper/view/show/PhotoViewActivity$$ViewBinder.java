/*
 * Binds the photo screen's views and click handlers onto a PhotoViewActivity and returns an object
 * that undoes the binding. bind looks up each required view by id, casts it, stores it in the
 * target's fields, and attaches listeners that call the target's action methods. Each view that
 * gets a listener is also recorded in an InnerUnbinder. Its unbind later nulls the same fields and
 * removes those listeners. bind must run after the activity's layout is set, and unbind may run
 * only once.
 */
package com.allanix.vbts.wallpaper.view.show;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;

/**
 * Generic over PhotoViewActivity subclasses, so a subclass can use this binder and still reach the
 * package-private fields and public action methods it sets.
 */
public class PhotoViewActivity$$ViewBinder<T extends PhotoViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names what the id is bound to, so the finder can report it if the id
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.photo_pager, "field 'mPhotoPager'");
    target.mPhotoPager = finder.<ViewPager>castView(view, R.id.photo_pager, "field 'mPhotoPager'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.<ImageView>castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    // One view is both a field and a click source, so it is looked up once and the description
    // names both uses.
    view = finder.findRequiredView(source, R.id.btn_feature_parallax, "field 'mParallaxRow' and method 'onFeatureParallaxClick'");
    target.mParallaxRow = finder.<LinearLayout>castView(view, R.id.btn_feature_parallax, "field 'mParallaxRow'");
    // Kept only so unbind can later clear this view's click listener.
    unbinder.parallaxView = view;
    // A debouncing listener lets a fast double tap fire the action once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureParallaxClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_parallax, "field 'mTvParallax'");
    target.mTvParallax = finder.<TextView>castView(view, R.id.tv_parallax, "field 'mTvParallax'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_favourite, "method 'onFeatureFavouriteClick'");
    unbinder.favouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureFavouriteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_wallpaper, "method 'onFeatureWallpaperClick'");
    unbinder.wallpaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureWallpaperClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_save, "method 'onFeatureSaveClick'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_share, "method 'onFeatureShareClick'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_full_screen, "method 'onFeatureFullScreenClick'");
    unbinder.fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureFullScreenClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every view that received a click listener, so unbinding needs no new view
   * lookups.
   */
  protected static class InnerUnbinder<T extends PhotoViewActivity> implements Unbinder {
    private T target;

    View parallaxView;

    View backView;

    View favouriteView;

    View wallpaperView;

    View saveView;

    View shareView;

    View fullScreenView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of clearing the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after the fields are released, so the null check above catches any later
      // call.
      this.target = null;
    }

    /**
     * Listeners are removed because each one holds a reference to the target, which would keep the
     * activity reachable from its views.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mPhotoPager = null;
      target.mImgAvatar = null;
      parallaxView.setOnClickListener(null);
      target.mParallaxRow = null;
      target.mTvParallax = null;
      backView.setOnClickListener(null);
      favouriteView.setOnClickListener(null);
      wallpaperView.setOnClickListener(null);
      saveView.setOnClickListener(null);
      shareView.setOnClickListener(null);
      fullScreenView.setOnClickListener(null);
    }
  }
}

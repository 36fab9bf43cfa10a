/*
 * Fills the view fields of a PhotoViewFragment from an inflated layout and returns an Unbinder
 * that later clears them. The bind method finds each view by id, casts it and assigns it to the
 * target. The inner unbinder keeps the target until unbind is called once, and then nulls the same
 * four fields.
 */
package com.allanix.vbts.wallpaper.view.show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;

public class PhotoViewFragment$$ViewBinder<T extends PhotoViewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only after all four fields are
    // set.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // The label string is used only in the error raised when the id is missing from the inflated
    // view, so a layout without any of these ids fails here rather than later.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.cardview, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.cardview, "field 'mCardView'");
    view = finder.findRequiredView(source, R.id.photo, "field 'mPhotoView'");
    target.mPhotoView = finder.castView(view, R.id.photo, "field 'mPhotoView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progress, "field 'mProgressbar'");
    return viewBinding;
  }

  /**
   * Subclass binders can override this to return an unbinder that also clears their own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PhotoViewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Clearing the target afterwards makes unbind single-use: a second call throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mRootView = null;
      target.mCardView = null;
      target.mPhotoView = null;
      target.mProgressbar = null;
    }
  }
}

/*
 * Wires the three views of a photo list row into a PhotoListAdapter.ViewHolder and clears them
 * again. bind finds each view by id in the source, casts it to the field's type and stores it on
 * the holder. It returns an unbinder that keeps the holder until unbind nulls those same fields.
 */
package com.allanix.vbts.wallpaper.view.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;
import com.github.czy1121.view.CornerLabelView;

public class PhotoListAdapter$ViewHolder$$ViewBinder<T extends PhotoListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each lookup fails if the row layout lacks the id or holds a view of another type, and the
    // quoted description names the field in that error.
    target.mImageView = finder.castView(view = finder.findRequiredView(source, R.id.photo, "field 'mImageView'"), R.id.photo, "field 'mImageView'");
    target.mImagePhotoNonce = finder.castView(view = finder.findRequiredView(source, R.id.photo_nonce, "field 'mImagePhotoNonce'"), R.id.photo_nonce, "field 'mImagePhotoNonce'");
    target.mTvLabelNew = finder.castView(view = finder.findRequiredView(source, R.id.tv_label_new, "field 'mTvLabelNew'"), R.id.tv_label_new, "field 'mTvLabelNew'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PhotoListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each returned unbinder can be
      // used once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mImageView = null;
      target.mImagePhotoNonce = null;
      target.mTvLabelNew = null;
    }
  }
}

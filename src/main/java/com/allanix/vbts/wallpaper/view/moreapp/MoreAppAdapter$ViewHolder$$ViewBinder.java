/*
 * Looks up the seven views of an app list row by id, casts each one to the type of the matching
 * MoreAppAdapter.ViewHolder field and stores it there. The returned unbinder keeps the holder. Its
 * unbind nulls the same seven fields and then drops the holder.
 */
package com.allanix.vbts.wallpaper.view.moreapp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;
import com.kikt.view.CustomRatingBar;

public class MoreAppAdapter$ViewHolder$$ViewBinder<T extends MoreAppAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Every view is required. If the row layout is missing one of these ids, or has a view of
    // another class at one of them, such as something other than a CustomRatingBar at rating_bar,
    // binding fails and the message quotes the field name.
    target.tvTitle = finder.castView(view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvText = finder.castView(view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'"), R.id.tv_text, "field 'tvText'");
    target.ratingBar = finder.castView(view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'"), R.id.rating_bar, "field 'ratingBar'");
    target.imgIcon = finder.castView(view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'"), R.id.img_icon, "field 'imgIcon'");
    target.imgMain = finder.castView(view = finder.findRequiredView(source, R.id.img_main, "field 'imgMain'"), R.id.img_main, "field 'imgMain'");
    target.btnInstall = finder.castView(view = finder.findRequiredView(source, R.id.btn_install, "field 'btnInstall'"), R.id.btn_install, "field 'btnInstall'");
    target.tvNoOfUser = finder.castView(view = finder.findRequiredView(source, R.id.tv_no_of_user, "field 'tvNoOfUser'"), R.id.tv_no_of_user, "field 'tvNoOfUser'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an InnerUnbinder subclass that clears more fields in
   * its own unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MoreAppAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Calling unbind twice throws here; the target is cleared only after its fields are nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      target.tvText = null;
      target.ratingBar = null;
      target.imgIcon = null;
      target.imgMain = null;
      target.btnInstall = null;
      target.tvNoOfUser = null;
    }
  }
}

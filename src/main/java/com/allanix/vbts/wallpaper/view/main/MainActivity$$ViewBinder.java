/*
 * Binds MainActivity's views and click handlers by resource id and returns an unbinder that undoes
 * the work. bind looks up each required view through the Finder, casts it into the target's fields
 * and wraps each click method in a DebouncingOnClickListener. Views that carry a click handler are
 * also kept in the unbinder so their listeners can be cleared later. Bind once per target, then
 * call unbind once; a second unbind throws.
 */
package com.allanix.vbts.wallpaper.view.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws with the quoted description when the id is absent, so the layout
    // must contain every id used here.
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    View view;
    // One lookup serves both the field and the click method, and the view is kept so unbind can
    // clear its listener.
    view = finder.findRequiredView(source, R.id.btn_gif_premium, "field 'mBtnGifPremium' and method 'gifPremiumClicked'");
    target.mBtnGifPremium = finder.castView(view, R.id.btn_gif_premium, "field 'mBtnGifPremium'");
    unbinder.btnGifPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gifPremiumClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gif_shop, "field 'mBtnGifShop' and method 'gifShopClicked'");
    target.mBtnGifShop = finder.castView(view, R.id.btn_gif_shop, "field 'mBtnGifShop'");
    unbinder.btnGifShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gifShopClicked();
      }
    });
    target.mLvPhoto = finder.castView(finder.findRequiredView(source, R.id.lv_photo, "field 'mLvPhoto'"), R.id.lv_photo, "field 'mLvPhoto'");
    target.mLoadmoreProgressBar = finder.castView(finder.findRequiredView(source, R.id.load_more_progress, "field 'mLoadmoreProgressBar'"), R.id.load_more_progress, "field 'mLoadmoreProgressBar'");
    target.mLoadInitProgressBar = finder.castView(finder.findRequiredView(source, R.id.load_init, "field 'mLoadInitProgressBar'"), R.id.load_init, "field 'mLoadInitProgressBar'");
    // This view has only a click method and no field, so the unbinder's reference is the only one
    // kept.
    view = finder.findRequiredView(source, R.id.btn_hamburger, "method 'startSettingActivity'");
    unbinder.btnHamburger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSettingActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fb_like, "method 'OnFacebookLikeClick'");
    unbinder.btnFbLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnFacebookLikeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shopping, "method 'OnBtnShoppingClick'");
    unbinder.btnShopping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnShoppingClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View btnGifPremium;

    View btnGifShop;

    View btnHamburger;

    View btnFbLike;

    View btnShopping;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // The target is nulled after the first unbind, so this guard makes any repeat call throw
      // instead of touching a cleared activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Clears every listener set in bind and nulls every bound field, so the activity holds no view
     * references afterwards; protected so a subclass can extend it.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      btnGifPremium.setOnClickListener(null);
      target.mBtnGifPremium = null;
      btnGifShop.setOnClickListener(null);
      target.mBtnGifShop = null;
      target.mLvPhoto = null;
      target.mLoadmoreProgressBar = null;
      target.mLoadInitProgressBar = null;
      btnHamburger.setOnClickListener(null);
      btnFbLike.setOnClickListener(null);
      btnShopping.setOnClickListener(null);
    }
  }
}

/*
 * Wires SellingActivity's views for ButterKnife. bind looks up the list and loading views by id
 * and stores them in the activity's package-private fields, then attaches a debounced click
 * listener to the back button that calls OnBtnBackClick. The returned Unbinder keeps a reference
 * to the button so that unbind can detach that listener and null the fields.
 */
package com.allanix.vbts.wallpaper.view.shop;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;

public class SellingActivity$$ViewBinder<T extends SellingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so
    // activity_selling must contain all three ids.
    view = finder.findRequiredView(source, R.id.lv_shopping, "field 'mLvShopping'");
    target.mLvShopping = finder.castView(view, R.id.lv_shopping, "field 'mLvShopping'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'OnBtnBackClick'");
    // Kept on the unbinder so unbind can remove the listener set just below.
    unbinder.btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnBackClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SellingActivity> implements Unbinder {
    private T target;

    View btnBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one sets target to null right after clearing it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mLvShopping = null;
      target.mLoadingView = null;
      btnBack.setOnClickListener(null);
    }
  }
}

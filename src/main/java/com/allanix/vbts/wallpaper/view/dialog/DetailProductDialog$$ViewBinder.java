/*
 * Binds DetailProductDialog's five views by id from a view tree: the looping pager, its page
 * indicator, and the origin, cost and name labels. It throws with the field's name if a view is
 * missing, and the returned unbinder sets the same five fields back to null once.
 */
package com.allanix.vbts.wallpaper.view.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;

public class DetailProductDialog$$ViewBinder<T extends DetailProductDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // castView checks that the found view has the field's type and names the field in its error if
    // not.
    target.mPager = finder.castView(finder.findRequiredView(source, R.id.carousel_view, "field 'mPager'"), R.id.carousel_view, "field 'mPager'");
    target.mIndicator = finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'"), R.id.indicator, "field 'mIndicator'");
    target.mTvOrigin = finder.castView(finder.findRequiredView(source, R.id.tv_origin, "field 'mTvOrigin'"), R.id.tv_origin, "field 'mTvOrigin'");
    target.mTvCost = finder.castView(finder.findRequiredView(source, R.id.tv_cost, "field 'mTvCost'"), R.id.tv_cost, "field 'mTvCost'");
    target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DetailProductDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Any field added to bind must be nulled here too, or the dialog keeps holding its old view.
     */
    protected void unbind(T target) {
      target.mPager = null;
      target.mIndicator = null;
      target.mTvOrigin = null;
      target.mTvCost = null;
      target.mTvName = null;
    }
  }
}

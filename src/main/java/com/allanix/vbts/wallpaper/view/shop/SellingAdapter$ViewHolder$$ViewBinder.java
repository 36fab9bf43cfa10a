/*
 * Binds SellingAdapter.ViewHolder's views for ButterKnife. bind finds five required views by id in
 * the item layout and casts each to its field's type, and the returned Unbinder later sets those
 * fields back to null. This binder sets no listeners, so unbinding only clears fields; click
 * handling lives in the holder's own bind method.
 */
package com.allanix.vbts.wallpaper.view.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;
import com.github.czy1121.view.CornerLabelView;

public class SellingAdapter$ViewHolder$$ViewBinder<T extends SellingAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup throws with the quoted field name if the id is missing from item_selling, and
    // castView fails if the view does not match the field's type, for example if tvSale is not a
    // CornerLabelView.
    view = finder.findRequiredView(source, R.id.featured_photo, "field 'featuredPhoto'");
    target.featuredPhoto = finder.castView(view, R.id.featured_photo, "field 'featuredPhoto'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.tv_explore, "field 'tvExplore'");
    target.tvExplore = finder.castView(view, R.id.tv_explore, "field 'tvExplore'");
    view = finder.findRequiredView(source, R.id.tv_sale, "field 'tvSale'");
    target.tvSale = finder.castView(view, R.id.tv_sale, "field 'tvSale'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SellingAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one sets target to null after clearing the
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.featuredPhoto = null;
      target.tvName = null;
      target.tvCost = null;
      target.tvExplore = null;
      target.tvSale = null;
    }
  }
}
